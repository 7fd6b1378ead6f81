/*
 * Lets the player pick buff and debuff characteristics before play, sending each pick or refund to
 * the server as a request and reading the result back from the client player's data. Construction
 * sends a request to remove every characteristic, then a chooser-start stats request. init lays
 * out two paged grids side by side, with accept, cancel and page buttons below.
 * rebuildActiveButtons recreates the characteristic buttons on each page change, and the static
 * tryUpdateData refreshes the cached money and mood and button states whenever it is called while
 * this screen is open. The static incompatibility map is built once and is checked both on click
 * and when button states are refreshed.
 */
package net.veldazo.mindset.client.gui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.veldazo.mindset.SharedConstants;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.network.RequestChangeStatsPayload;
import net.veldazo.mindset.network.RequestCharacteristicPayload;
import net.veldazo.mindset.network.RequestRemoveCharacteristicPayload;
import net.veldazo.mindset.systems.characteristics.Characteristic;
import net.veldazo.mindset.systems.characteristics.CharacteristicCategory;
import net.veldazo.mindset.systems.characteristics.Characteristics;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ArchetypeChooserScreenClassic extends Screen {

    // Characteristics that cannot be chosen together (stored in both directions)
    private static final Map<Characteristic, List<Characteristic>> INCOMPATIBLE_CHARACTERISTICS = new HashMap<>();

    static {
        // Five pairs are registered. FEARLESS appears in three of them, so its list holds three
        // entries, and each of the other characteristics named here gets a single entry.
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.CLAUSTROPHOBIC);
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.ANXIETY);
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.SUSPICIOUSNESS);
        registerIncompatibility(Characteristics.APATHY, Characteristics.OPTIMIST);
        registerIncompatibility(Characteristics.ADDICT, Characteristics.PERFECTIONISM);
    }

    /**
     * Holds only the current page's characteristic buttons, so a rebuild can remove exactly these
     * and leave the accept, cancel and page buttons alone.
     */
    private final List<Button> activeCharacteristicButtons = new ArrayList<>();
    private Button acceptButton;

    private Button cancelButton;
    private Button prevPageButton;
    private Button nextPageButton;

    /**
     * Cached copy for the header text. It is set only in init and tryUpdateData, not after each
     * click.
     */
    private int currentMoney = 0;
    private int currentBaseMood = 0;
    private int currentPage = 0;
    /**
     * Hard cap on paging, applied even when more characteristics exist than 16 pages can show.
     */
    private static final int MAX_PAGES = 16;
    /**
     * Starts at 1 and is recomputed on every rebuild.
     */
    private int maxAvailablePages = 1;

    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;
    private static final int COLUMNS = 2;
    private static final int ROWS = 4;
    private static final int ITEMS_PER_PAGE = COLUMNS * ROWS;

    private int baseBuffsX;
    private int baseDebuffsX;
    private int baseY;
    /**
     * 105 is BUTTON_WIDTH plus a 5-pixel gap, the same gap that baseDebuffsX allows between
     * columns.
     */
    private int spacingX = 105;
    private int spacingY = 24;

    private final Minecraft mc = Minecraft.getInstance();

    public ArchetypeChooserScreenClassic() {
        super(Component.empty());
        // Opening the chooser resets all characteristics and stats of the player
        if (Minecraft.getInstance().player != null) {
            for (Characteristic characteristic : Characteristics.getList()) {
                // A removal is sent for every registered characteristic, whether or not the player
                // holds it, before the start request goes out.
                ClientPlayNetworking.send(new RequestRemoveCharacteristicPayload(characteristic.getId()));
            }
            ClientPlayNetworking.send(RequestChangeStatsPayload.CHOOSER_START);
        }
    }

    /**
     * Storing the pair both ways lets isCompatible read only the target's own list. Registering a
     * pair twice would add duplicates, which contains ignores.
     */
    private static void registerIncompatibility(Characteristic c1, Characteristic c2) {
        INCOMPATIBLE_CHARACTERISTICS.computeIfAbsent(c1, k -> new ArrayList<>()).add(c2);
        INCOMPATIBLE_CHARACTERISTICS.computeIfAbsent(c2, k -> new ArrayList<>()).add(c1);
    }

    @Override
    protected void init() {
        super.init();

        // If the player is absent or not IPlayerData, money and mood keep their previous values,
        // which are 0 on first open.
        if (minecraft != null && minecraft.player instanceof IPlayerData data) {
            this.currentMoney = data.mindset$getMoney();
            this.currentBaseMood = data.mindset$getBaseMood();
        }

        int totalWidth = 440;

        // Example: with width 480, baseBuffsX = 20 and baseDebuffsX = 20 + 200 + 5 + 20 = 245, so
        // the debuff grid starts 20 pixels after the 205-pixel-wide buff grid ends.
        this.baseBuffsX = (width - totalWidth) / 2;
        this.baseDebuffsX = baseBuffsX + (COLUMNS * BUTTON_WIDTH) + ((COLUMNS - 1) * 5) + 20;

        // Centers the four rows, then shifts them up 10 pixels. With height 240: (240 - 96) / 2 -
        // 10 = 62, so navY below becomes 62 + 96 + 15 = 173.
        this.baseY = (height - (ROWS * spacingY)) / 2 - 10;

        int navY = baseY + (ROWS * spacingY) + 15;

        this.acceptButton = Button.builder(Component.translatable("gui.done"), button -> {
            // Closing requires at least one buff and one to three debuffs. For example, 2 buffs
            // and 4 debuffs gives the too-many toast, and 0 buffs gives the must-choose toast.
            if (calculateAll() > 0 && calculateBuffs() > 0 && calculateDebuffs() > 0) {
                if (calculateDebuffs() > 3) {
                    sendNotification(Component.translatable("mindset.button.enought_debuffs.title"),
                            Component.translatable("mindset.button.enought_debuffs"));
                } else {
                    onClose();
                }
            } else {
                sendNotification(Component.translatable("mindset.button.you_may_choose.title"),
                        Component.translatable("mindset.button.you_may_choose"));
            }
        }).bounds(width / 2 - BUTTON_WIDTH - 5, navY, BUTTON_WIDTH, BUTTON_HEIGHT).build();

        this.cancelButton = Button.builder(Component.translatable("gui.cancel"), button -> onClose())
                .bounds(width / 2 + 5, navY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .tooltip(Tooltip.create(Component.translatable("mindset.container.you_really_want_close_this_screen")))
                .build();

        // Placed 25 pixels left of the accept button, so its 20-pixel width leaves a 5-pixel gap.
        this.prevPageButton = Button.builder(Component.literal("<"), button -> {
            if (currentPage > 0) {
                currentPage--;
                rebuildActiveButtons();
            }
        }).bounds(width / 2 - BUTTON_WIDTH - 5 - 25, navY, 20, BUTTON_HEIGHT).build();

        this.nextPageButton = Button.builder(Component.literal(">"), button -> {
            // Both limits apply, although maxAvailablePages is already capped at MAX_PAGES in
            // rebuildActiveButtons.
            if (currentPage < maxAvailablePages - 1 && currentPage < MAX_PAGES - 1) {
                currentPage++;
                rebuildActiveButtons();
            }
        }).bounds(width / 2 + 5 + BUTTON_WIDTH + 5, navY, 20, BUTTON_HEIGHT).build();

        addRenderableWidget(acceptButton);
        addRenderableWidget(cancelButton);
        addRenderableWidget(prevPageButton);
        addRenderableWidget(nextPageButton);

        // Runs after the page buttons exist so their visibility can be set. The null checks inside
        // cover calls made before that.
        rebuildActiveButtons();
    }

    private void rebuildActiveButtons() {

        for (Button btn : activeCharacteristicButtons) {
            removeWidget(btn);
        }
        activeCharacteristicButtons.clear();

        List<Characteristic> allBuffs = new ArrayList<>();
        List<Characteristic> allDebuffs = new ArrayList<>();

        for (Characteristic c : Characteristics.getList()) {
            if (c.getCategory() == CharacteristicCategory.BUFF) {
                allBuffs.add(c);
            } else if (c.getCategory() == CharacteristicCategory.DEBUFF) {
                allDebuffs.add(c);
            }
        }

        // Example: 10 buffs and 5 debuffs give ceil(10/8) = 2 and ceil(5/8) = 1, so there are 2
        // pages. On page 2 the debuff loop breaks at once, because index 8 is at least 5.
        int buffPages = (int) Math.ceil((double) allBuffs.size() / ITEMS_PER_PAGE);
        int debuffPages = (int) Math.ceil((double) allDebuffs.size() / ITEMS_PER_PAGE);
        // The outer max keeps one page when both lists are empty. The min applies the hard cap.
        maxAvailablePages = Math.max(1, Math.min(MAX_PAGES, Math.max(buffPages, debuffPages)));

        // Pulls the page back into range if the number of pages has dropped since the last
        // rebuild.
        if (currentPage >= maxAvailablePages) currentPage = maxAvailablePages - 1;
        if (currentPage < 0) currentPage = 0;

        boolean needsPagination = maxAvailablePages > 1;
        if (prevPageButton != null) prevPageButton.visible = needsPagination;
        if (nextPageButton != null) nextPageButton.visible = needsPagination;

        // Both grids share one page index, so each page shows buffs and debuffs from the same
        // offset.
        int startIndex = currentPage * ITEMS_PER_PAGE;

        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int globalIndex = startIndex + i;
            if (globalIndex >= allBuffs.size()) break;

            Characteristic characteristic = allBuffs.get(globalIndex);

            // Fills row by row. For example, i = 5 gives column 1 and row 2, so x = baseBuffsX +
            // 105 and y = baseY + 48.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int x = baseBuffsX + (col * spacingX);
            int y = baseY + (row * spacingY);

            Button button = createCharacteristicButton(x, y, characteristic);
            activeCharacteristicButtons.add(button);
            addRenderableWidget(button);
        }

        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int globalIndex = startIndex + i;
            if (globalIndex >= allDebuffs.size()) break;

            Characteristic characteristic = allDebuffs.get(globalIndex);

            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int x = baseDebuffsX + (col * spacingX);
            int y = baseY + (row * spacingY);

            Button button = createCharacteristicButton(x, y, characteristic);
            activeCharacteristicButtons.add(button);
            addRenderableWidget(button);
        }

        updateButtonState();
    }


    /**
     * The label is the translated name, which updateButtonState later matches to find the
     * characteristic again.
     */
    private Button createCharacteristicButton(int x, int y, Characteristic characteristic) {
        return Button.builder(Component.translatable(characteristic.getTranslationKey()), btn -> {
            toggleCharacteristic(characteristic);
        }).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).tooltip(generateCharacteristicTooltip(characteristic)).build();
    }

    private int calculateDebuffs() {
        int count = 0;
        // Counts from the player's current characteristic list on each call, so the result follows
        // the client data rather than anything cached on the screen.
        for (Characteristic characteristic : getClientCharacteristics()) {
            if (characteristic.getCategory().equals(CharacteristicCategory.DEBUFF)) count++;
        }
        return count;
    }

    private int calculateBuffs() {
        int count = 0;
        for (Characteristic characteristic : getClientCharacteristics()) {
            if (characteristic.getCategory().equals(CharacteristicCategory.BUFF)) count++;
        }
        return count;
    }

    private int calculateAll() {
        return getClientCharacteristics().size();
    }

    /**
     * Returns a new empty list when there is no player data, so counts read as zero and nothing
     * shows as chosen.
     */
    private List<Characteristic> getClientCharacteristics() {
        if (minecraft != null && minecraft.player instanceof IPlayerData data) {
            return data.mindset$getCharacteristics();
        }
        return new ArrayList<>();
    }

    private int getClientMoney() {
        if (minecraft != null && minecraft.player instanceof IPlayerData data) {
            return data.mindset$getMoney();
        }
        return 0;
    }

    /**
     * An owned characteristic is refunded. An unowned one is bought only if its price is at most
     * the live money; an equal price is allowed. Otherwise a toast is shown.
     */
    private void toggleCharacteristic(Characteristic characteristic) {
        List<Characteristic> current = getClientCharacteristics();
        if (current.contains(characteristic)) {
            removeCharacteristicForPlayer(minecraft.player, characteristic);
        } else if (characteristic.getPrice() <= getClientMoney()) {
            addCharacteristicForPlayer(minecraft.player, characteristic);
        } else {
            sendNotification(Component.translatable("mindset.button.you_havent_money_for_this.title"),
                    Component.translatable("mindset.button.you_havent_money_for_this"));
        }
    }

    private void addCharacteristicForPlayer(Player player, Characteristic characteristic) {
        // An incompatible characteristic sends nothing here and shows no toast. The price and mood
        // modifier travel with the id.
        if (player != null && isCompatible(characteristic)) {
            ClientPlayNetworking.send(new RequestCharacteristicPayload(characteristic.getId(), characteristic.getPrice(),
                    characteristic.getBaseMoodModifier()));
        }
    }

    private void removeCharacteristicForPlayer(Player player, Characteristic characteristic) {
        if (player != null) {
            ClientPlayNetworking.send(new RequestRemoveCharacteristicPayload(characteristic.getId()));
        }
    }

    public void updateButtonState() {


        // Only the page buttons' enabled flags change here. Their visibility is set during
        // rebuild.
        if (prevPageButton != null) prevPageButton.active = currentPage > 0;
        if (nextPageButton != null) nextPageButton.active = currentPage < maxAvailablePages - 1;

        for (Button button : activeCharacteristicButtons) {
            if (button == null) continue;

            // Buttons are matched to their characteristic by the displayed name
            Characteristic characteristic = Characteristics.getList().stream()
                    .filter(c -> Component.translatable(c.getTranslationKey()).getString().equals(button.getMessage().getString()))
                    .findFirst()
                    .orElse(null);

            // A label that matches no characteristic leaves that button unchanged.
            if (characteristic != null) {
                // Owned characteristics stay enabled, because isCompatible returns true for them,
                // so they can still be refunded. Chosen buttons are drawn at half opacity.
                button.active = isCompatible(characteristic);
                button.setAlpha(isChosen(characteristic) ? 0.5f : 1.0f);
                button.setTooltip(generateCharacteristicTooltip(characteristic));
            }
        }
    }

    private boolean isCompatible(Characteristic target) {
        List<Characteristic> current = getClientCharacteristics();


        // Anything already owned passes, which keeps refunds possible.
        if (current.contains(target)) return true;


        // Example: while holding ANXIETY, FEARLESS is blocked because ANXIETY is in its list.
        // While holding FEARLESS, OPTIMIST is still allowed because OPTIMIST has no entry pairing
        // it with FEARLESS.
        List<Characteristic> conflicts = INCOMPATIBLE_CHARACTERISTICS.get(target);
        if (conflicts != null) {
            for (Characteristic selected : current) {
                if (conflicts.contains(selected)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isChosen(Characteristic target) {
        return getClientCharacteristics().contains(target);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, float partialTicks) {
        extractTransparentBackground(guiGraphicsExtractor);

        guiGraphicsExtractor.centeredText(font, Component.translatable("container.archetype_chooser_screen"), width / 2, 15, 0xFFFFFFFF);
        // Shows the cached currentMoney, not the live value.
        guiGraphicsExtractor.centeredText(font, Component.translatable("container.archetype.money", currentMoney), width / 2, 30, 0xFFFFFF55);

        // The offset 102 is roughly the midpoint of each 205-pixel grid.
        guiGraphicsExtractor.centeredText(font, Component.translatable("container.archetype.buffs"), baseBuffsX + 102, baseY - 15, 0xFF55FF55);
        guiGraphicsExtractor.centeredText(font, Component.translatable("container.archetype.debuffs"), baseDebuffsX + 102, baseY - 15, 0xFFFF5555);

        if (maxAvailablePages > 1) {
            // The page index is 0-based and shown 1-based: page index 1 of 3 displays "2 / 3", 2
            // pixels below the last row.
            String pageString = String.format("%d / %d", currentPage + 1, maxAvailablePages);
            int pageY = baseY + (ROWS * spacingY) + 2;
            guiGraphicsExtractor.centeredText(font, Component.literal(pageString), width / 2, pageY, 0xFFAAAAAA);
        }

        // Called last, so the widgets draw over the background and text.
        super.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape closes the screen only when this shared flag is set. Otherwise the player must
        // use the accept or cancel button.
        return SharedConstants.isRunningInIDE;
    }

    private Tooltip generateCharacteristicTooltip(Characteristic characteristic) {
        boolean chosen = isChosen(characteristic);
        // The prompt line switches between buy and refund depending on whether the characteristic
        // is currently held.
        Component prompt = Component.translatable(chosen ? "mindset.tooltip.press_lmb_to_refund" : "mindset.tooltip.press_lmb_to_buy")
                .withStyle(ChatFormatting.GRAY);

        return Tooltip.create(Component.translatable(characteristic.getTranslationKey())
                .append(Component.literal("\n"))
                .append(Component.translatable(characteristic.getTooltipTranslationKey()))
                .append(Component.literal("\n"))
                .append(Component.translatable("mindset.button.price", -characteristic.getPrice()))
                .append(Component.literal("\n"))
                .append(prompt));
    }

    /**
     * Does nothing unless this screen is the open one. It refreshes the cached values and button
     * states but does not rebuild the layout or change the page.
     */
    public static void tryUpdateData() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof ArchetypeChooserScreenClassic scr) {
            if (minecraft.player instanceof IPlayerData data) {
                scr.currentMoney = data.mindset$getMoney();
                scr.currentBaseMood = data.mindset$getBaseMood();
            }
            scr.updateButtonState();
        }
    }

    private static void sendNotification(Component title, Component content) {
        Minecraft minecraft = Minecraft.getInstance();
        // Every notification uses the same PERIODIC_NOTIFICATION toast id.
        minecraft.getToastManager().addToast(
                new SystemToast(SystemToast.SystemToastId.PERIODIC_NOTIFICATION, title, content));
    }


}
