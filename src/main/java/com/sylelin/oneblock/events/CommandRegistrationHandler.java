/*
 * Adds the phase command to the dispatcher whenever Forge fires its command-registration event,
 * through a static subscriber tied to the mod id.
 */
package com.sylelin.oneblock.events;

import com.sylelin.oneblock.commands.PhaseCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "oneblock")
public class CommandRegistrationHandler
{
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        PhaseCommand.register(event.getDispatcher());
    }
}
