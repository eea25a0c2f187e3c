package com.ralvetix.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.CelestialTeleporter;
import com.ralvetix.util.AstronomyUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The space commands: travel to a body's level, and read or set the time multiplier.
 */
public final class SpaceCommands {

    private static final DynamicCommandExceptionType UNKNOWN_BODY =
            new DynamicCommandExceptionType(name -> Component.literal("Unknown body: " + name));

    private SpaceCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Sends the player to the named body's level, at the same x and z, landing on the ground.
        dispatcher.register(Commands.literal("travel").requires(source -> source.hasPermission(2))
                .then(Commands.argument("body", StringArgumentType.word()).executes(SpaceCommands::travel)));

        // Without a value the current multiplier is shown; a value replaces it.
        dispatcher.register(Commands.literal("timemultiplier").requires(source -> source.hasPermission(2))
                .executes(context -> showMultiplier(context.getSource()))
                .then(Commands.argument("value", IntegerArgumentType.integer(1)).executes(context -> {
                    // The argument's floor of 1 keeps zero and negative values out; the value is
                    // stored in a static field, so it applies to every level.
                    AstronomyUtil.TIME_MULTIPLIER = IntegerArgumentType.getInteger(context, "value");
                    return showMultiplier(context.getSource());
                })));
    }

    private static int travel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "body");
        CelestialBody body = CelestialBody.getBodyOrNull(name);
        // Bodies without a level of their own (the star, gas giants) can't be travelled to.
        if (body == null || body.dimension == null) throw UNKNOWN_BODY.create(name);
        ServerPlayer player = context.getSource().getPlayerOrException();
        CelestialTeleporter.teleport(player, body.dimension, player.getX(), player.getY(), player.getZ(), true);
        // The true flag also reports the message to other operators.
        context.getSource().sendSuccess(() -> Component.literal("Travelling to " + body.name), true);
        return 1;
    }

    private static int showMultiplier(CommandSourceStack source) {
        // Read once, so the message and the return value agree.
        long multiplier = AstronomyUtil.TIME_MULTIPLIER;
        source.sendSuccess(() -> Component.literal("Time multiplier: " + multiplier), true);
        // Command results are ints, so a multiplier above Integer.MAX_VALUE is clamped.
        return (int) Math.min(multiplier, Integer.MAX_VALUE);
    }
}
