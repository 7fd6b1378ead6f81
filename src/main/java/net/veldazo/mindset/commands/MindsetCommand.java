/*
 * Builds the server-side /mindset command tree, which reads and writes a player's base mood,
 * money, current mood and characteristics through MoodUtils, and is open only to sources with
 * owner-level permission. Base mood, money and mood each have a set branch and an add branch that
 * take an integer from -100 to 100. The characteristic branch has add and remove, which take a
 * single-word id checked against Characteristics.getList(). Every executor acts on the player who
 * ran the command, then reports back with a translatable message that is also broadcast to admins.
 * The tree exists only once register has been handed the dispatcher during command registration.
 */
package net.veldazo.mindset.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public class MindsetCommand {

    /**
     * Tab-completion for characteristic ids. The stream is rebuilt from Characteristics.getList()
     * each time suggestions are requested, so it follows the list's current contents. Suggestions
     * only help typing: the executors still look the id up themselves and reject unknown ones.
     */
    private static final SuggestionProvider<CommandSourceStack> CHARACTERISTIC_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    Characteristics.getList().stream().map(Characteristic::getId),
                    builder
            );

    /**
     * The whole tree is added in one register call. Because requires sits on the root literal, a
     * source without Permissions.COMMANDS_OWNER can run none of the sub-commands below it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier enforces the integer bounds of -100..100 while parsing. For example, /mindset
        // mood add 150 fails with a syntax error before any executor runs, while any value inside
        // the range reaches MoodUtils unchanged.
        dispatcher.register(
                Commands.literal("mindset")
                        .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_OWNER))
                        .then(Commands.literal("basemood")
                                .then(Commands.literal("set")
                                        .then(Commands.argument("value", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    // Acts only on the executing player. From the
                                                    // console, or any source with no player entity, this
                                                    // throws a CommandSyntaxException that Brigadier
                                                    // reports as a failure, so nothing is changed.
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int value = IntegerArgumentType.getInteger(context, "value");
                                                    MoodUtils.setBaseMood(player, value);
                                                    // The message is built lazily in a supplier, and the
                                                    // true flag also broadcasts the change to other
                                                    // operators. All three set branches share the
                                                    // set.success key, so the text carries only the new
                                                    // number, not which value was set.
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.set.success", value),
                                                            true
                                                    );
                                                    // SINGLE_SUCCESS is 1, the success count Brigadier
                                                    // returns to whatever ran the command.
                                                    return Command.SINGLE_SUCCESS;
                                                })))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    // Same player-only rule as in the set branch: a
                                                    // non-player source fails here before any value is
                                                    // touched.
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                                    // MoodUtils does the arithmetic. The amount may be
                                                    // negative, so add can also lower the base mood.
                                                    MoodUtils.changeBaseMood(player, amount);
                                                    // The stored value is read back after the change
                                                    // instead of being computed as old plus amount, so
                                                    // the message shows whatever MoodUtils actually
                                                    // kept.
                                                    int newValue = MoodUtils.getBaseMood(player);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.add.success", amount, newValue),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                }))))
                        .then(Commands.literal("money")
                                .then(Commands.literal("set")
                                        .then(Commands.argument("value", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int value = IntegerArgumentType.getInteger(context, "value");
                                                    // Money is given the same -100..100 argument range
                                                    // as the mood values.
                                                    MoodUtils.setMoney(player, value);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.set.success", value),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                })))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                                    MoodUtils.changeMoney(player, amount);
                                                    // As with base mood, the reported total is read back
                                                    // from MoodUtils after the change rather than
                                                    // derived from the amount.
                                                    int newValue = MoodUtils.getMoney(player);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.add.success", amount, newValue),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                }))))
                        .then(Commands.literal("mood")
                                .then(Commands.literal("set")
                                        .then(Commands.argument("value", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int value = IntegerArgumentType.getInteger(context, "value");
                                                    // Writes the current mood, which is kept apart from
                                                    // the base mood written by the basemood branch.
                                                    MoodUtils.setCurrentMood(player, value);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.set.success", value),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                })))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(-100, 100))
                                                .executes(context -> {
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                                    MoodUtils.changeCurrentMood(player, amount);
                                                    // The value read back here is the one the HUD and
                                                    // other readers of getCurrentMood see after the
                                                    // change.
                                                    int newValue = MoodUtils.getCurrentMood(player);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.add.success", amount, newValue),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                }))))
                        .then(Commands.literal("characteristic")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("id", StringArgumentType.word())
                                                .suggests(CHARACTERISTIC_SUGGESTIONS)
                                                .executes(context -> {
                                                    // Characteristics are likewise only changed on the
                                                    // player who ran the command.
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    // word() accepts one unquoted token, so an id
                                                    // containing a space or other characters outside
                                                    // that set cannot be typed.
                                                    String charId = StringArgumentType.getString(context, "id");

                                                    // Matching ignores case and keeps the first hit in
                                                    // list order. For example, typing an id in upper
                                                    // case still finds the characteristic whose id is
                                                    // written in lower case.
                                                    Characteristic characteristic = Characteristics.getList().stream()
                                                            .filter(c -> c.getId().equalsIgnoreCase(charId))
                                                            .findFirst()
                                                            .orElse(null);

                                                    // An unknown id is reported with a display name
                                                    // looked up through a translation key built from the
                                                    // typed text itself, followed by the raw typed id.
                                                    if (characteristic == null) {
                                                        context.getSource().sendFailure(
                                                                Component.translatable("command.mindset.characteristic.not_found", 
                                                                        Component.translatable(Characteristic.getTranslationKeyFromId(charId)), charId)
                                                        );
                                                        // Returning 0 rather than throwing marks the run as
                                                        // having no success while still showing the failure
                                                        // message.
                                                        return 0;
                                                    }

                                                    // MoodUtils receives the matched Characteristic
                                                    // object, not the typed string, so it only ever gets
                                                    // an entry from the registered list.
                                                    MoodUtils.addCharacteristicForPlayer(player, characteristic);
                                                    // The success text uses the id of the matched entry,
                                                    // so the casing the user typed does not appear in
                                                    // it.
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.characteristic.add.success",
                                                                    Component.translatable(Characteristic.getTranslationKeyFromId(characteristic.getId())),
                                                                    characteristic.getId()
                                                            ),
                                                            true
                                                    );
                                                    return Command.SINGLE_SUCCESS;
                                                })))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("id", StringArgumentType.word())
                                                .suggests(CHARACTERISTIC_SUGGESTIONS)
                                                .executes(context -> {
                                                    // Remove follows the same player-only rule as add.
                                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                                    String charId = StringArgumentType.getString(context, "id");

                                                    // This is the same case-insensitive, first-match
                                                    // lookup as in add. If the matching rule changes,
                                                    // both copies must be kept in step.
                                                    Characteristic characteristic = Characteristics.getList().stream()
                                                            .filter(c -> c.getId().equalsIgnoreCase(charId))
                                                            .findFirst()
                                                            .orElse(null);

                                                    // An unknown id produces the same not_found message
                                                    // and zero result as in add.
                                                    if (characteristic == null) {
                                                        context.getSource().sendFailure(
                                                                Component.translatable("command.mindset.characteristic.not_found", 
                                                                        Component.translatable(Characteristic.getTranslationKeyFromId(charId)), charId)
                                                        );
                                                        return 0;
                                                    }

                                                    // Removal is handed to MoodUtils with the matched
                                                    // entry. Whether the player actually had that
                                                    // characteristic is not checked here, so success is
                                                    // reported either way.
                                                    MoodUtils.removeCharacteristicForPlayer(player, characteristic);
                                                    context.getSource().sendSuccess(
                                                            () -> Component.translatable("command.mindset.characteristic.remove.success",
                                                                    Component.translatable(Characteristic.getTranslationKeyFromId(characteristic.getId())),
                                                                    characteristic.getId()
                                                            ),
                                                            true
                                                    );
                                                    // Reaching this point means the id matched a
                                                    // registered characteristic and the removal call
                                                    // returned without throwing.
                                                    return Command.SINGLE_SUCCESS;
                                                }))))
        );
    }
}
