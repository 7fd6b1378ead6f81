/*
 * Lets the player choose buff and debuff characteristics from a paged two-column grid, paying for
 * each from their money, and only lets them leave once the picks are valid. When the screen is
 * constructed it sends a removal request for every registered characteristic, followed by a
 * chooser-start stats request. After that, each buy or refund is only a request sent to the
 * server. The screen reads the chosen list, money and base mood back from the client player. When
 * called, the static tryUpdateData refreshes the cached money and then restyles the buttons
 * through updateButtonState. init lays out the screen, and rebuildActiveButtons recreates the grid
 * buttons for the current page.
 */
package net.veldazo.mindset.client.gui.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.veldazo.mindset.SharedConstants;
import net.veldazo.mindset.client.CComponent;
import net.veldazo.mindset.client.gui.components.MindsetSpriteButton;
import net.veldazo.mindset.client.gui.components.MindsetTextSpriteButton;
import net.veldazo.mindset.client.gui.components.MindsetToast;
import net.veldazo.mindset.data.IPlayerData;
import net.veldazo.mindset.items.ModItems;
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
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ArchetypeChooserScreen extends Screen {
    /**
     * Read only by the constructor; every later method goes through the inherited minecraft field
     * instead.
     */
    private final Minecraft mc = Minecraft.getInstance();

    // Incompatibilities: characteristic -> list of excluded characteristics
    private static final Map<Characteristic, List<Characteristic>> INCOMPATIBLE_CHARACTERISTICS = new HashMap<>();

    // GUI fields
    private final List<MindsetSpriteButton> characteristicButtons = new ArrayList<>();
    private MindsetTextSpriteButton acceptButton;
    private MindsetSpriteButton prevPageButton;
    private MindsetSpriteButton nextPageButton;
    /**
     * A cached copy used only to draw the money line. Whether a characteristic is affordable is
     * checked against the live value from getClientMoney.
     */
    private int currentMoney = 0;
    private int currentBaseMood = 0;

    // Pagination logic
    private int currentPage = 0;
    /**
     * Caps maxAvailablePages, so at most 16 * 12 = 192 entries per column can ever be reached.
     */
    private static final int MAX_PAGES = 16; // Hard limit
    /**
     * Never below 1, even when no characteristics exist, so the page clamp always lands on page 0
     * or later.
     */
    private int maxAvailablePages = 1;

    // Layout parameters
    private static final int BUTTON_SIZE = 18;
    private static final int COLUMNS = 3;
    private static final int ROWS = 4;
    /**
     * Each page shows up to 12 buffs and, separately, up to 12 debuffs that share the same page
     * index.
     */
    private static final int ITEMS_PER_PAGE = COLUMNS * ROWS; // 12 items
    /**
     * These three origins are computed in init from the screen size and must be set before
     * rebuildActiveButtons places any button.
     */
    private int baseBuffsX;
    private int baseDebuffsX;
    private int baseY;
    /**
     * A 24 px step with 18 px buttons leaves a 6 px gap between neighbouring cells.
     */
    private int spacingX = 24;
    private int spacingY = 24;

    // Resources
    private static final Identifier BUFFS_MOUNT = Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/characteristics/buffs.png");
    private static final Identifier DEBUFFS_MOUNT = Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/characteristics/debuffs.png");

    private static final Identifier LOCK = Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/characteristics/lock.png");

    /**
     * Runs once, when the screen object is created, unlike init, which runs again on every resize.
     * It sends a removal for every registered characteristic, chosen or not. With no player,
     * nothing is sent at all.
     */
    public ArchetypeChooserScreen() {
        super(Component.empty());

        // Wipe existing characteristics on open
        if (mc.player != null) {
            for (Characteristic characteristic : Characteristics.getList()) {
                ClientPlayNetworking.send(new RequestRemoveCharacteristicPayload(characteristic.getId()));
            }
            ClientPlayNetworking.send(RequestChangeStatsPayload.CHOOSER_START);
        }
    }

    /**
     * Adds each side to the other's list. Registering the same pair twice only leaves duplicate
     * entries, which isCompatible scans harmlessly.
     */
    private static void registerIncompatibility(Characteristic first, Characteristic second) {
        INCOMPATIBLE_CHARACTERISTICS.computeIfAbsent(first, k -> new ArrayList<>()).add(second);
        INCOMPATIBLE_CHARACTERISTICS.computeIfAbsent(second, k -> new ArrayList<>()).add(first);
    }

    // Register some incompatibilities
    static {
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.CLAUSTROPHOBIC);
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.ANXIETY);
        registerIncompatibility(Characteristics.FEARLESS, Characteristics.SUSPICIOUSNESS);
        registerIncompatibility(Characteristics.APATHY, Characteristics.OPTIMIST);
        registerIncompatibility(Characteristics.ADDICT, Characteristics.PERFECTIONISM);
    }

    @Override
    protected void init() {
        super.init();


        // Takes a snapshot for drawing. If the player is absent or lacks IPlayerData, the fields
        // keep their previous values, which start at 0.
        if (minecraft != null && minecraft.player instanceof IPlayerData pData) {
            currentMoney = pData.mindset$getMoney();
            currentBaseMood = pData.mindset$getBaseMood();
        }

        // Calculate initial layout positions
        int imgW = 80; // Assuming base sprite width
        int imgH = 144; // Assuming base sprite height

        // Example with a 400x300 screen: (400 - 80) / 2 = 160, so buffs start at x 120, debuffs at
        // x 210, and baseY is (300 - 144) / 2 + 20 = 98. The first buff button lands at x 123, 8
        // px inside the 115 px panel drawn in extractRenderState.
        baseBuffsX = (this.width - imgW) / 2 - 40;
        baseDebuffsX = (this.width - imgW) / 2 + 50;
        this.baseY = (this.height - imgH) / 2 + 20;

        // === CONFIRM BUTTON ===
        this.acceptButton = MindsetTextSpriteButton.builder()
                .text(CComponent.translatable("gui.done"))
                .bounds(this.width / 2 - 23, this.height / 2 + 75, 16, 16)
                .texture(Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/buttons/confirm.png"))
                .onPress((button) -> {
                    // Accept needs at least one buff and one debuff, and at most 3 debuffs. For
                    // example, 2 buffs and 4 debuffs shows the debuff toast, and 2 buffs and 0
                    // debuffs shows the choose toast. Each count re-reads the player's list.
                    if (calculateAll() > 0 && calculateBuffs() > 0 && calculateDebuffs() > 0) {
                        if (calculateDebuffs() > 3) {
                            sendNotification(CComponent.translatable("mindset.button.enought_debuffs.title"), CComponent.translatable("mindset.button.enought_debuffs"), new ItemStack(ModItems.PLACEHOLDER_LOCK));
                        } else {
                            // This is the only close path in the shown code when Escape is
                            // disabled, so invalid picks keep the player on this screen.
                            onClose();
                        }
                    } else {
                        sendNotification(CComponent.translatable("mindset.button.you_may_choose.title"), CComponent.translatable("mindset.button.you_may_choose"), new ItemStack(ModItems.PLACEHOLDER_LOCK));
                    }
                })
                .build();

        this.addRenderableWidget(acceptButton);

        // === PAGINATION BUTTONS ===
        // Positioned relative to confirm button (Left/Right)
        this.prevPageButton = MindsetSpriteButton.builder()
                .bounds(this.width / 2 - 50, this.height / 2 + 75, 16, 16)
                .texture(Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/buttons/prev.png"))
                .onPress((button) -> {
                    // The guard repeats the button's disabled state, so the index cannot drop
                    // below 0.
                    if (currentPage > 0) {
                        currentPage--;
                        rebuildActiveButtons();
                    }
                })
                .build();
        this.addRenderableWidget(prevPageButton);

        this.nextPageButton = MindsetSpriteButton.builder()
                .bounds(this.width / 2 + 34, this.height / 2 + 75, 16, 16)
                .texture(Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/buttons/next.png"))
                .onPress((button) -> {
                    // With 30 buffs and 5 debuffs, maxAvailablePages is 3, so this stops at index
                    // 2.
                    if (currentPage < maxAvailablePages - 1 && currentPage < MAX_PAGES - 1) {
                        currentPage++;
                        rebuildActiveButtons();
                    }
                })
                .build();
        this.addRenderableWidget(nextPageButton);

        // Runs after the pagination buttons exist so that their visible and active flags are set.
        // The null checks in the methods it calls cover any earlier call.
        rebuildActiveButtons();
    }

    /**
     * Removes the previous page's buttons from the screen before adding new ones; otherwise stale
     * buttons would stay drawn and clickable. Characteristics in neither category are never shown.
     */
    private void rebuildActiveButtons() {
        // Cleanup existing buttons
        for (MindsetSpriteButton btn : characteristicButtons) {
            this.removeWidget(btn);
        }
        characteristicButtons.clear();

        // Collect all characteristics
        List<Characteristic> allBuffs = new ArrayList<>();
        List<Characteristic> allDebuffs = new ArrayList<>();
        for (Characteristic c : Characteristics.getList()) {
            if (c.getCategory() == CharacteristicCategory.BUFF) allBuffs.add(c);
            else if (c.getCategory() == CharacteristicCategory.DEBUFF) allDebuffs.add(c);
        }

        // Calculate max pages based on maximum items count
        int buffPages = (int) Math.ceil((double) allBuffs.size() / ITEMS_PER_PAGE);
        int debuffPages = (int) Math.ceil((double) allDebuffs.size() / ITEMS_PER_PAGE);
        this.maxAvailablePages = Math.max(1, Math.min(MAX_PAGES, Math.max(buffPages, debuffPages)));

        // Ensure current page is within bounds
        if (currentPage >= maxAvailablePages) currentPage = maxAvailablePages - 1;
        if (currentPage < 0) currentPage = 0;

        // Edit pagination buttons visibility
        boolean needsPagination = maxAvailablePages > 1;
        // The page buttons are hidden when everything fits on one page.
        if (prevPageButton != null) prevPageButton.visible = needsPagination;
        if (nextPageButton != null) nextPageButton.visible = needsPagination;

        // Create buttons for current page (Buffs)
        int startIndex = currentPage * ITEMS_PER_PAGE;
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int globalIndex = startIndex + i;
            if (globalIndex >= allBuffs.size()) break;

            Characteristic characteristic = allBuffs.get(globalIndex);
            // Example: i = 7 gives col 1 and row 2, so the button sits 24 px right of and 48 px
            // below the first cell.
            int col = i % COLUMNS;
            int row = i / COLUMNS;

            int x = baseBuffsX + 3 + (col * spacingX);
            int y = baseY + 6 + (row * spacingY);

            MindsetSpriteButton button = MindsetSpriteButton.builder()
                    .bounds(x, y, BUTTON_SIZE, BUTTON_SIZE)
                    .texture(generateCharacteristicTexturePath(characteristic, isChosen(characteristic)))
                    .tooltip(generateCharacteristicTooltip(characteristic))
                    .characteristic(characteristic)
                    .onPress(widget -> toggleCharacteristic(((MindsetSpriteButton) widget).getCharacteristic()))
                    .build();
            characteristicButtons.add(button);
            this.addRenderableWidget(button);
        }

        // Create buttons for current page (Debuffs)
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int globalIndex = startIndex + i;
            if (globalIndex >= allDebuffs.size()) break;

            Characteristic characteristic = allDebuffs.get(globalIndex);
            int col = i % COLUMNS;
            int row = i / COLUMNS;

            int x = baseDebuffsX + 3 + (col * spacingX);
            int y = baseY + 6 + (row * spacingY);

            MindsetSpriteButton button = MindsetSpriteButton.builder()
                    .bounds(x, y, BUTTON_SIZE, BUTTON_SIZE)
                    .texture(generateCharacteristicTexturePath(characteristic, isChosen(characteristic)))
                    .tooltip(generateCharacteristicTooltip(characteristic))
                    .characteristic(characteristic)
                    .onPress(widget -> toggleCharacteristic(((MindsetSpriteButton) widget).getCharacteristic()))
                    .build();
            characteristicButtons.add(button);
            this.addRenderableWidget(button);
        }

        // Freshly built buttons get their compatibility-based enabled state, and the page buttons
        // their enabled state.
        updateButtonState();
    }

    /**
     * Counts DEBUFF entries in the player's current list. With no player the list is empty and the
     * result is 0, which blocks Accept.
     */
    private int calculateDebuffs() {
        List<Characteristic> characteristics = getClientCharacteristics();
        int count = 0;
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getCategory().equals(CharacteristicCategory.DEBUFF)) count++;
        }
        return count;
    }

    private int calculateBuffs() {
        List<Characteristic> characteristics = getClientCharacteristics();
        int count = 0;
        for (Characteristic characteristic : characteristics) {
            if (characteristic.getCategory().equals(CharacteristicCategory.BUFF)) count++;
        }
        return count;
    }

    private int calculateAll() {
        return getClientCharacteristics().size();
    }

    /**
     * The fallback is a fresh empty list, so every counting and contains check here simply finds
     * nothing.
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
     * Only sends a request; the local list is not changed here. A buy goes through only when the
     * price is at most the money, so price 5 with 5 money is sent, while price 5 with 4 money
     * shows a toast.
     */
    private void toggleCharacteristic(Characteristic characteristic) {
        List<Characteristic> current = getClientCharacteristics();
        if (current.contains(characteristic)) {
            removeCharacteristicForPlayer(this.minecraft.player, characteristic);
        } else {
            if (characteristic.getPrice() <= getClientMoney()) {
                addCharacteristicForPlayer(this.minecraft.player, characteristic);
            } else {
                sendNotification(CComponent.translatable("mindset.button.you_havent_money_for_this.title"), CComponent.translatable("mindset.button.you_havent_money_for_this"), new ItemStack(ModItems.PLACEHOLDER_LOCK));
            }
        }
    }

    private void addCharacteristicForPlayer(Player player, Characteristic characteristic) {
        // Repeats the compatibility check the button state already applies. An incompatible pick
        // sends nothing and shows no message. The payload carries the id, price and base mood
        // modifier.
        if (player != null && isCompatible(characteristic)) {
            ClientPlayNetworking.send(new RequestCharacteristicPayload(characteristic.getId(), characteristic.getPrice(), characteristic.getBaseMoodModifier()));
        }
    }

    private void removeCharacteristicForPlayer(Player player, Characteristic characteristic) {
        if (player != null) {
            ClientPlayNetworking.send(new RequestRemoveCharacteristicPayload(characteristic.getId()));
        }
    }

    /**
     * Public so that tryUpdateData can restyle the open screen. A chosen characteristic is always
     * enabled, because isCompatible returns true for it, which keeps refunds possible.
     */
    public void updateButtonState() {
        // Update pagination buttons state
        if (prevPageButton != null) prevPageButton.active = (currentPage > 0);
        // Enabled only when a later page exists; for example, on page index 2 of 3 it is disabled.
        if (nextPageButton != null) nextPageButton.active = (currentPage < maxAvailablePages - 1);

        // Update active characteristic buttons
        for (MindsetSpriteButton button : characteristicButtons) {
            if (button == null) continue;
            // Note: If a button is currently rendered, it implies it's within pagination bounds, 
            // but check safety anyway
            button.active = isCompatible(button.getCharacteristic());
            button.changeTexture(generateCharacteristicTexturePath(button.getCharacteristic(), isChosen(button.getCharacteristic())));
            button.setTooltip(generateCharacteristicTooltip(button.getCharacteristic()));
        }
    }

    /**
     * Example: with FEARLESS chosen and ANXIETY as the target, the conflict list for ANXIETY holds
     * FEARLESS, so the result is false. A target that is already chosen returns true before any
     * lookup.
     */
    private boolean isCompatible(Characteristic target) {
        List<Characteristic> current = getClientCharacteristics();
        if (current.contains(target)) return true;

        List<Characteristic> conflicts = INCOMPATIBLE_CHARACTERISTICS.get(target);
        if (conflicts != null) {
            for (Characteristic selected : current) {
                if (conflicts.contains(selected)) return false;
            }
        }
        return true;
    }

    private boolean isChosen(Characteristic target) {
        return getClientCharacteristics().contains(target);
    }

    /**
     * Draws the panels, money, headers and page indicator first; super draws the widgets
     * afterwards so they appear on top. The panel x offsets of -45 and +45 differ from the -40 and
     * +50 used for button origins in init.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        this.extractTransparentBackground(graphics);

        int imgW = 80;
        int imgH = 144;

        int buffsPosX1 = (this.width - imgW) / 2 - 45;
        int buffsPosX2 = buffsPosX1 + imgW;
        int debuffsPosX1 = (this.width - imgW) / 2 + 45;
        int debuffsPosX2 = debuffsPosX1 + imgW;

        int posY1 = (this.height - imgH) / 2;
        int posY2 = posY1 + imgH;

        graphics.blit(BUFFS_MOUNT, buffsPosX1, posY1, buffsPosX2, posY2, 0, 1, 0, 1);
        graphics.blit(DEBUFFS_MOUNT, debuffsPosX1, posY1, debuffsPosX2, posY2, 0, 1, 0, 1);

        // Shows the cached currentMoney, which is refreshed only in init and tryUpdateData.
        graphics.centeredText(this.font, CComponent.translatable("container.archetype.money", currentMoney), this.width / 2, this.height / 2 - 85, -1);
        graphics.centeredText(this.font, CComponent.translatable("container.archetype.buffs"), buffsPosX1 + 40, posY1 + 6, -1);
        graphics.centeredText(this.font, CComponent.translatable("container.archetype.debuffs"), debuffsPosX1 + 40, posY1 + 6, -1);

        if (this.maxAvailablePages > 1) {
            // Shows a 1-based page number, so index 0 of 3 pages reads "1 / 3".
            String pageString = String.format("%d / %d", currentPage + 1, this.maxAvailablePages);
            graphics.centeredText(this.font, CComponent.literal(pageString), this.width / 2, this.height / 2 + 62, 0xAAAAAA);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    /**
     * Returning true asks the client to pause the game while this screen is open.
     */
    public boolean isPauseScreen() {
        return true;
    }

    /**
     * Escape closes the screen only when SharedConstants.isRunningInIDE is true; otherwise Accept
     * is the exit.
     */
    public boolean shouldCloseOnEsc() {
        return SharedConstants.isRunningInIDE;
    }

    /**
     * Lines are joined with literal newlines, and the price is shown negated, so a price of 5
     * reads as -5. Gray styling applies to the whole combined component. Chosen characteristics
     * get the refund hint and the already-bought text; others get the buy hint.
     */
    private Tooltip generateCharacteristicTooltip(Characteristic characteristic) {
        if (isChosen(characteristic)) {
            return Tooltip.create(CComponent.translatable(characteristic.getTranslationKey()).append(Component.literal("\n"))
                    .append(Component.translatable(characteristic.getTooltipTranslationKey())).append(Component.literal("\n"))
                    .append(Component.translatable("mindset.button.price", -characteristic.getPrice())).append(Component.literal("\n"))
                    .append(Component.translatable("mindset.tooltip.press_lmb_to_refund"))
                    .append(Component.translatable("mindset.tooltip.already_bought")).withStyle(ChatFormatting.GRAY));
        }

        return Tooltip.create(CComponent.translatable(characteristic.getTranslationKey()).append(Component.literal("\n"))
                .append(Component.translatable(characteristic.getTooltipTranslationKey())).append(Component.literal("\n"))
                .append(Component.translatable("mindset.button.price", -characteristic.getPrice())).append(Component.literal("\n"))
                .append(Component.translatable("mindset.tooltip.press_lmb_to_buy")).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Chosen characteristics use the chosen subfolder, and the id is lowercased; for example, an
     * id "Abc" maps to textures/gui/icons/buttons/chosen/abc.png.
     */
    private static Identifier generateCharacteristicTexturePath(Characteristic characteristic, boolean chosen) {
        return Identifier.fromNamespaceAndPath("mindset",
                chosen ? String.format("textures/gui/icons/buttons/chosen/%s.png", characteristic.getId().toLowerCase()) : String.format("textures/gui/icons/buttons/%s.png", characteristic.getId().toLowerCase()));
    }

    /**
     * Does nothing unless this screen is currently open. It refreshes the cached money and base
     * mood, then restyles the existing buttons without rebuilding the page.
     */
    public static void tryUpdateData() {
        Minecraft client = Minecraft.getInstance();
        if (client.screen instanceof ArchetypeChooserScreen archetypeScreen) {
            if (client.player instanceof IPlayerData pData) {
                archetypeScreen.currentMoney = pData.mindset$getMoney();
                archetypeScreen.currentBaseMood = pData.mindset$getBaseMood();
            }
            archetypeScreen.updateButtonState();
        }
    }

    /**
     * Static, so it can be called from inside the button callbacks without an instance. It queues
     * a MindsetToast with the given title, text and icon on the client's toast manager.
     */
    private static void sendNotification(Component title, Component content, ItemStack icon) {
        Minecraft client = Minecraft.getInstance();
        MindsetToast toast = new MindsetToast(title, content, icon);
        client.getToastManager().addToast(toast);
    }
}
