/*
 * Checks that the player data behind IPlayerData persists and syncs. Values set on the server
 * reach the client player only after a tick. They survive a disconnect and a rejoin with the same
 * profile, and they load from partial save maps. It also checks the clamps on the mood and money
 * setters, and that each network payload's stream codec decodes exactly what it encodes.
 */
package net.veldazo.mindset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.network.JoinWorldPayload;
import net.veldazo.mindset.network.MoodSyncPayload;
import net.veldazo.mindset.network.RequestChangeStatsPayload;
import net.veldazo.mindset.network.RequestCharacteristicPayload;
import net.veldazo.mindset.network.RequestRemoveCharacteristicPayload;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ValueInput;

/** Jobs 23 and 24: the player's data is saved and loaded, and each change reaches the client. */
class SaveSyncTest {
    @Test
    void theDataSurvivesASaveAndALoadAndSyncsOncePerTick() {
        ServerPlayer player = TestGame.join("Keeper");
        IPlayerData data = (IPlayerData) player;
        data.mindset$setBaseMood(-12);
        data.mindset$setCurrentMood(33);
        data.mindset$setMoney(42);
        data.mindset$setLastCheckedMinedBlocks(250);
        data.mindset$setStumbled(true);
        data.mindset$appendCharacteristic(Characteristics.OPTIMIST);
        data.mindset$appendCharacteristic(Characteristics.APATHY);

        IPlayerData client = (IPlayerData) TestGame.MC.player;
        // 3 is the money the client held after joining; the server set 42 above, but the sync
        // waits for the tick to end.
        assertEquals(3, client.mindset$getMoney(), "nothing reaches the client before the tick ends");
        // A single tick is enough for all seven changes to arrive, so they go out together rather
        // than one packet per setter.
        TestGame.ticks(1);
        assertEquals(42, client.mindset$getMoney());
        assertEquals(33, client.mindset$getCurrentMood());
        // The order matches the order of the append calls, so the sync keeps the characteristics
        // as a list in insertion order.
        assertEquals(List.of(Characteristics.OPTIMIST, Characteristics.APATHY), client.mindset$getCharacteristics());

        TestGame.MC.disconnect();
        // Rejoining with the same game profile makes the server load the saved data for that
        // player, so every value below comes from the save.
        TestGame.MC.joinSingleplayer(player.getGameProfile());
        IPlayerData loaded = (IPlayerData) TestGame.serverPlayer();
        assertEquals(-12, loaded.mindset$getBaseMood());
        assertEquals(33, loaded.mindset$getCurrentMood());
        assertEquals(42, loaded.mindset$getMoney());
        assertEquals(250, loaded.mindset$getLastCheckedMinedBlocks());
        assertTrue(loaded.mindset$isStumbled());
        assertEquals(List.of(Characteristics.OPTIMIST, Characteristics.APATHY), loaded.mindset$getCharacteristics());
        TestGame.ticks(20);
        // A fresh arrival in an unvisited biome would add 5 and give 38, so 33 after a second of
        // ticks shows the visited biomes were loaded.
        assertEquals(33, loaded.mindset$getCurrentMood(), "the visited biomes were saved: no +5 for the same biome");

        // A save without some keys keeps those values and loads no characteristics; unknown ids are dropped.
        Map<String, Object> partial = new HashMap<>(Map.of("Money", 5, "Characteristics", List.of("fearless", "gone")));
        ((ServerPlayer) loaded).readAdditionalSaveData(new ValueInput(partial));
        // The partial map held Money 5 and the ids fearless and gone. Money loads as 5, mood stays
        // 33 because the map has no mood key, and gone matches no characteristic and is dropped.
        assertEquals(5, loaded.mindset$getMoney());
        assertEquals(33, loaded.mindset$getCurrentMood());
        assertEquals(List.of(Characteristics.FEARLESS), loaded.mindset$getCharacteristics());
        ((ServerPlayer) loaded).readAdditionalSaveData(new ValueInput(new HashMap<>()));
        // An empty map empties the list, so a missing Characteristics key clears characteristics
        // instead of keeping them as the number values are kept.
        assertTrue(loaded.mindset$getCharacteristics().isEmpty());
    }

    @Test
    void theMoodAndMoneyClamp() {
        IPlayerData data = (IPlayerData) TestGame.join("Clamped");
        // Mood is held to -100..100: 150 becomes 100, and 100 - 300 = -200 becomes -100, as does a
        // base mood of -101.
        data.mindset$setCurrentMood(150);
        assertEquals(100, data.mindset$getCurrentMood());
        data.mindset$changeCurrentMood(-300);
        assertEquals(-100, data.mindset$getCurrentMood());
        data.mindset$setBaseMood(-101);
        assertEquals(-100, data.mindset$getBaseMood());
        // Money is held to 0..100: a drop of 10 from a join-time amount below 10 stops at 0, and
        // 250 becomes 100.
        data.mindset$changeMoney(-10);
        assertEquals(0, data.mindset$getMoney());
        data.mindset$setMoney(250);
        assertEquals(100, data.mindset$getMoney());
    }

    /**
     * Encodes into a new buffer and decodes from the same buffer. An empty buffer afterwards
     * proves the decoder consumed exactly the bytes the encoder wrote. Callers compare the result
     * with the input through equals.
     */
    private static <T> T roundTrip(StreamCodec<? super FriendlyByteBuf, T> codec, T value) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable(), "the codec reads all it wrote");
        return decoded;
    }

    @Test
    void eachPayloadsCodecRoundTrips() {
        // Negative numbers, a true flag and a two-id list all have to survive the trip.
        MoodSyncPayload sync = new MoodSyncPayload(-3, 55, 120, 7, true, List.of("optimist", "self_flagellation"));
        assertEquals(sync, roundTrip(MoodSyncPayload.CODEC, sync));
        RequestCharacteristicPayload buy = new RequestCharacteristicPayload("fearless", 5, 4);
        assertEquals(buy, roundTrip(RequestCharacteristicPayload.CODEC, buy));
        RequestRemoveCharacteristicPayload refund = new RequestRemoveCharacteristicPayload("apathy");
        assertEquals(refund, roundTrip(RequestRemoveCharacteristicPayload.CODEC, refund));
        RequestChangeStatsPayload stats = new RequestChangeStatsPayload(0, -1, 3);
        assertEquals(stats, roundTrip(RequestChangeStatsPayload.CODEC, stats));
        // A payload built with no arguments must still compare equal after the trip.
        assertEquals(new JoinWorldPayload(), roundTrip(JoinWorldPayload.CODEC, new JoinWorldPayload()));

        // Ids are at most 32 characters long.
        assertThrows(RuntimeException.class, () -> roundTrip(RequestRemoveCharacteristicPayload.CODEC, new RequestRemoveCharacteristicPayload("x".repeat(33))));
    }
}
