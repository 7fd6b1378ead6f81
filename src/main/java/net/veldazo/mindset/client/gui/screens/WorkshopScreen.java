/*
 * Shows a client screen that lists add-ons fetched over HTTP as clickable cards, and opens a
 * details screen for one add-on with screenshots, a description and a download button. The list
 * screen asks Http for the add-ons in init, then rebuilds its selection list on the client thread
 * when the future completes. Each card reads its own AddonDto on every frame, including whether
 * AddonDownloader reports the jar as installed. The details screen keeps a screenshot index and
 * download state in fields, so they survive init running again. Closing or Back returns to the
 * screen passed in as parent.
 */
package net.veldazo.mindset.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.veldazo.mindset.client.gui.components.MindsetImageTextureLoader;
import net.veldazo.mindset.network.http.AddonDownloader;
import net.veldazo.mindset.network.http.AddonDto;
import net.veldazo.mindset.network.http.Http;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class WorkshopScreen extends Screen {
    /**
     * Screen restored by the Back button and by onClose.
     */
    private final Screen parent;
    private AddonSelectionList addonList;

    /**
     * Replaced as a whole on the client thread once the fetch finishes; until then it is empty.
     */
    private List<AddonDto> addons = new ArrayList<>();
    private boolean isLoading = true;
    /**
     * Counts ticks spent loading; used only for the animated dots.
     */
    private int loadingTicks = 0;

    /**
     * Colour palette shared by the outer screen and both nested classes.
     */
    private static final int STEAM_BG_DARK = 0xFF101216;
    private static final int STEAM_CARD_BG = 0xFF171A21;
    private static final int STEAM_CARD_HOVER = 0xFF1B2838;
    private static final int STEAM_BORDER = 0xFF2A475E;
    private static final int STEAM_ACCENT = 0xFF66C0F4;
    private static final int STEAM_TEXT = 0xFFC6D4DF;

    public WorkshopScreen(Screen parent) {
        super(Component.translatable("mindset.gui.workshop.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The list starts at y 45, below the 35-pixel header, and is 75 pixels shorter than the
        // screen, which leaves room for the Back button; each row is 42 pixels high.
        this.addonList = new AddonSelectionList(this.minecraft, this.width, this.height - 75, 45, 42);
        this.addRenderableWidget(this.addonList);

        this.addRenderableWidget(Button.builder(Component.translatable("mindset.gui.workshop.back"), (btn) -> {
            this.minecraft.setScreen(parent);
        }).bounds(15, this.height - 25, 80, 18).build());

        // init runs again whenever the screen is resized or set again, so each of those refetches
        // the add-ons and rebuilds the list.
        loadData();
    }

    private void loadData() {
        this.isLoading = true;
        // The callback may run off the client thread, so it hands its work to minecraft.execute
        // before touching fields or widgets.
        Http.fetchWorkshopAddons().thenAccept(fetchedAddons -> {
            this.minecraft.execute(() -> {
                // A null result counts as an empty list, which later shows the "not found" message
                // instead of the loading text.
                this.addons = fetchedAddons != null ? fetchedAddons : new ArrayList<>();
                this.isLoading = false;

                // Clearing first keeps a repeated load from duplicating rows. The field is read
                // when the task runs, so the list created by the latest init is filled.
                this.addonList.clearEntries();
                for (AddonDto addon : this.addons) {
                    this.addonList.addEntry(new AddonEntry(addon));
                }
            });
        });
    }

    @Override
    public void tick() {
        super.tick();
        if (isLoading) {
            this.loadingTicks++;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Background and header are drawn before super so the widgets appear on top of them.
        graphics.fill(0, 0, this.width, this.height, STEAM_BG_DARK);
        graphics.fill(0, 0, this.width, 35, STEAM_CARD_BG);
        graphics.fill(0, 34, this.width, 35, STEAM_BORDER);
        graphics.text(this.font, Component.translatable("mindset.gui.workshop.title"), 15, 12, STEAM_ACCENT);

        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);

        if (this.isLoading) {
            // With 20 ticks per second, the dot count changes every 10 ticks and cycles from 0 to
            // 3: tick 25 gives 2 dots and tick 40 gives 0.
            int dotsCount = (this.loadingTicks / 10) % 4;
            String dots = ".".repeat(dotsCount);
            Component connectingText = Component.translatable("mindset.gui.workshop.connecting").append(dots);

            graphics.centeredText(this.font, connectingText, this.width / 2, this.height / 2, STEAM_TEXT);
        } else if (this.addons.isEmpty()) {
            graphics.centeredText(this.font, Component.translatable("mindset.gui.workshop.element_not_found"), this.width / 2, this.height / 2, 0xFFC74C3C);
        }
    }

    @Override
    public void onClose() {
        // Returns to the parent screen rather than closing all screens.
        this.minecraft.setScreen(this.parent);
    }

    /**
     * An inner class, so that getRowWidth can read the outer screen's width.
     */
    private class AddonSelectionList extends ObjectSelectionList<AddonEntry> {

        public AddonSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        @Override
        public int getRowWidth() {
            // Rows are at most 520 wide and otherwise keep 15 pixels per side, so a 400-wide
            // screen gives 370.
            return Math.min(520, WorkshopScreen.this.width - 30);
        }

        @Override
        public void clearEntries() {
            super.clearEntries();
        }

        @Override
        public int addEntry(AddonEntry entry) {
            // The result is ignored by loadData, so 0 is returned in place of an index.
            super.addEntry(entry);
            return 0;
        }
    }

    /**
     * One card per add-on. It draws everything by hand, including a button-like box that is not a
     * real widget.
     */
    private class AddonEntry extends ObjectSelectionList.Entry<AddonEntry> {
        private final AddonDto data;

        public AddonEntry(AddonDto data) {
            this.data = data;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks) {
            int left = addonList.getRowLeft();
            int top = getContentY();
            int width = addonList.getRowWidth();
            // The card is 38 high inside a 42-pixel row, which leaves a 4-pixel gap between cards.
            int height = 38;

            int bgColor = hovered ? STEAM_CARD_HOVER : STEAM_CARD_BG;
            int borderColor = hovered ? STEAM_ACCENT : STEAM_BORDER;

            graphics.fill(left, top, left + width, top + height, bgColor);
            graphics.outline(left, top, width, height, borderColor);

            String iconUrl = data.meta != null ? data.meta.icon : null;
            // A null id leaves only the dark placeholder square drawn below.
            Identifier iconId = MindsetImageTextureLoader.getOrLoadTexture(iconUrl);

            // The 30×30 placeholder is drawn first so a loaded icon covers it.
            graphics.fill(left + 4, top + 4, left + 34, top + 34, 0xFF0E141B);

            if (iconId != null) {
                // UV from 0 to 1 stretches the whole texture into the 30×30 slot.
                graphics.blit(
                        iconId,
                        left + 4, top + 4,
                        left + 34, top + 34,
                        0.0F, 1.0F, 0.0F, 1.0F
                );
            }
            graphics.outline(left + 4, top + 4, 30, 30, STEAM_BORDER);

            Component nameComp = (data.meta != null && data.meta.name != null) ? Component.literal(data.meta.name) : Component.translatable("mindset.gui.workshop.nameless");
            // Without an author the second text line is empty.
            Component authorComp = (data.meta != null && data.meta.author != null) ? Component.translatable("mindset.gui.workshop.author").append(data.meta.author) : Component.empty();

            graphics.text(font, nameComp, left + 42, top + 6, STEAM_TEXT);
            graphics.text(font, authorComp, left + 42, top + 20, 0xFF8F98A0);

            int btnWidth = 90;
            int btnHeight = 22;
            // The box sits 8 pixels from the card's right edge and is centred vertically: (38 −
            // 22) / 2 = 8, so its top is at top + 8.
            int btnX = left + width - btnWidth - 8;
            int btnY = top + (height - btnHeight) / 2;

            // Hover is tested manually, with edges included, because the box is not a widget.
            boolean btnHovered = mouseX >= btnX && mouseX <= btnX + btnWidth && mouseY >= btnY && mouseY <= btnY + btnHeight;
            int btnBg = btnHovered ? 0xFF3B6E8C : 0xFF214B6B;

            // Checked every frame by jar file name, so the label changes as soon as a download
            // lands.
            boolean installed = data.storage != null && AddonDownloader.isAddonInstalled(data.storage.jarFileName);

            // Both states only change the look. Clicking anywhere in the row, including this box,
            // opens the details screen.
            if (installed) {
                graphics.fill(btnX, btnY, btnX + btnWidth, btnY + btnHeight, 0xFF2E7D32);
                graphics.outline(btnX, btnY, btnWidth, btnHeight, 0xFF4CAF50);
                graphics.centeredText(font, Component.translatable("mindset.gui.workshop.installed"), btnX + btnWidth / 2, btnY + 7, 0xFFFFFFFF);
            } else {
                graphics.fill(btnX, btnY, btnX + btnWidth, btnY + btnHeight, btnBg);
                graphics.outline(btnX, btnY, btnWidth, btnHeight, STEAM_ACCENT);
                graphics.centeredText(font, Component.translatable("mindset.gui.workshop.more"), btnX + btnWidth / 2, btnY + 7, 0xFFFFFFFF);
            }
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Only button 0 is handled, and only the x position is tested against the row bounds;
            // anything else goes to the default handling.
            if (event.button() == 0) {
                int left = addonList.getRowLeft();
                int width = addonList.getRowWidth();

                if (event.x() >= left && event.x() <= left + width) {
                    // Passing this screen as parent makes Back return here. setScreen runs init
                    // again, which refetches the list.
                    minecraft.setScreen(new AddonDetailsScreen(WorkshopScreen.this, this.data));
                    return true;
                }
            }
            return super.mouseClicked(event, doubleClick);
        }

        @Override
        public Component getNarration() {
            // Uses the same fallback as the card title.
            return (data.meta != null && data.meta.name != null) ? Component.literal(data.meta.name) : Component.translatable("mindset.gui.workshop.nameless");
        }
    }

    /**
     * A static nested class: it depends only on the parent and DTO it is given, plus the outer
     * class's static colours.
     */
    public static class AddonDetailsScreen extends Screen {
        private final Screen parent;
        private final AddonDto data;

        private Button downloadButton;
        private Button prevImgBtn;
        private Button nextImgBtn;
        /**
         * Wrapped by the arrow buttons and reset to 0 during rendering if it goes past the list.
         */
        private int currentScreenshotIndex = 0;

        private boolean isDownloading = false;
        /**
         * Stays at 0 during a download and becomes 1 on success; the rendering uses it to decide
         * whether to draw the bar.
         */
        private float downloadProgress = 0.0f;
        private Component statusComponent = Component.empty();

        public AddonDetailsScreen(Screen parent, AddonDto data) {
            // data is read without a null check here, unlike the checks that follow.
            super((data.meta != null && data.meta.name != null) ? Component.literal(data.meta.name) : Component.translatable("mindset.gui.workshop.unknown_addon"));
            this.parent = parent;
            this.data = data;
        }

        @Override
        protected void init() {
            this.addRenderableWidget(Button.builder(Component.translatable("mindset.gui.workshop.back2"), (btn) -> {
                this.minecraft.setScreen(this.parent);
            }).bounds(20, this.height - 30, 110, 20).build());

            // A download needs a jar URL; without one the button is hidden and inactive.
            boolean hasStorage = data != null && data.storage != null && data.storage.jarUrl != null;
            downloadButton = Button.builder(Component.translatable("mindset.gui.workshop.subscribe"), (btn) -> {
                downloadJar();
            }).bounds(this.width - 150, this.height - 30, 130, 20).build();

            downloadButton.visible = hasStorage;
            downloadButton.active = hasStorage;

            this.addRenderableWidget(downloadButton);

            // Being installed overrides the label and disables the button. Because isDownloading
            // is a field, a resize during a download keeps the button inactive.
            boolean installed = data != null && data.storage != null && AddonDownloader.isAddonInstalled(data.storage.jarFileName);
            if (installed) {
                downloadButton.setMessage(Component.translatable("mindset.gui.workshop.installed"));
                downloadButton.active = false;
            } else {
                downloadButton.setMessage(Component.translatable("mindset.gui.workshop.subscribe"));
                downloadButton.active = hasStorage && !isDownloading;
            }

            // Must match the rendering geometry: imgY 93 equals cardY 35 plus 58, and the image is
            // 115 pixels high.
            int cardWidth = Math.min(540, this.width - 40);
            int cardX = (this.width - cardWidth) / 2;
            int imgX = cardX + 15;
            int imgY = 93;
            int imgHeight = 115;

            List<String> screenshots = (data != null && data.meta != null) ? data.meta.screenshots : null;
            boolean hasMultipleScreenshots = screenshots != null && screenshots.size() > 1;

            prevImgBtn = Button.builder(Component.literal("◀"), (btn) -> {
                if (screenshots != null && !screenshots.isEmpty()) {
                    // Adding size before the modulo avoids a negative index: with 3 screenshots,
                    // index 0 goes back to 2.
                    this.currentScreenshotIndex = (this.currentScreenshotIndex - 1 + screenshots.size()) % screenshots.size();
                }
            }).bounds(imgX, imgY + imgHeight + 4, 25, 16).build();

            nextImgBtn = Button.builder(Component.literal("▶"), (btn) -> {
                if (screenshots != null && !screenshots.isEmpty()) {
                    // Wraps forward, so with 3 screenshots index 2 goes to 0.
                    this.currentScreenshotIndex = (this.currentScreenshotIndex + 1) % screenshots.size();
                }
            }).bounds(imgX + 200 - 25, imgY + imgHeight + 4, 25, 16).build();

            // The arrows appear only when there is more than one screenshot.
            prevImgBtn.visible = hasMultipleScreenshots;
            nextImgBtn.visible = hasMultipleScreenshots;

            this.addRenderableWidget(prevImgBtn);
            this.addRenderableWidget(nextImgBtn);
        }

        private void downloadJar() {
            if (data == null || data.storage == null || data.storage.jarUrl == null) return;

            // The button is disabled before starting so repeated clicks cannot start parallel
            // downloads of the same jar.
            this.downloadButton.active = false;
            this.isDownloading = true;
            this.downloadProgress = 0.0f;
            this.statusComponent = Component.translatable("mindset.gui.workshop.downloading");

            CompletableFuture<Boolean> future = AddonDownloader.downloadJar(data.storage.jarUrl, data.storage.jarFileName);

            future.thenAccept(success -> {
                // The state changes happen on the client thread because rendering reads these
                // fields.
                this.minecraft.execute(() -> {
                    this.isDownloading = false;
                    if (success) {
                        // On success the button stays disabled and the full bar with its status
                        // stays visible.
                        this.downloadProgress = 1.0f;
                        this.statusComponent = Component.translatable("mindset.gui.workshop.installed");
                    } else {
                        this.downloadProgress = 0.0f;
                        this.statusComponent = Component.translatable("mindset.gui.workshop.downloading_error");
                        // On failure progress returns to 0, so the red status text appears instead
                        // of the bar, and the button can be used to retry.
                        this.downloadButton.active = true;
                    }
                });
            });
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
            graphics.fill(0, 0, this.width, this.height, STEAM_BG_DARK);

            // The same card geometry as in init keeps the arrow buttons lined up under the image.
            int cardWidth = Math.min(540, this.width - 40);
            int cardHeight = this.height - 75;
            int cardX = (this.width - cardWidth) / 2;
            int cardY = 35;

            graphics.fill(cardX, cardY, cardX + cardWidth, cardY + cardHeight, STEAM_CARD_BG);
            graphics.outline(cardX, cardY, cardWidth, cardHeight, STEAM_BORDER);

            Component titleComp = (data.meta != null && data.meta.name != null) ? Component.literal(data.meta.name) : Component.translatable("mindset.gui.workshop.unknown_addon");
            Component authorComp = (data.meta != null && data.meta.author != null) ? Component.literal(data.meta.author) : Component.translatable("mindset.gui.workshop.unknown_author");
            String version = (data.meta != null && data.meta.version != null) ? data.meta.version : "1.0.0";
            Component mcVersionComp = (data.meta != null && data.meta.targetMinecraftVersion != null) ? Component.literal(data.meta.targetMinecraftVersion) : Component.translatable("mindset.gui.workshop.anything");

            graphics.text(this.font, titleComp, cardX + 15, cardY + 15, STEAM_ACCENT);

            Component creatorLine = Component.translatable("mindset.gui.workshop.creator").append(authorComp);
            graphics.text(this.font, creatorLine, cardX + 15, cardY + 30, STEAM_TEXT);

            // Reads as the version label, then the version, then the Minecraft target in brackets;
            // the target falls back to a translated "anything" text.
            Component versionLine = Component.translatable("mindset.gui.workshop.version").append(version + " (MC ").append(mcVersionComp).append(")");
            graphics.text(this.font, versionLine, cardX + 15, cardY + 42, 0xFF8F98A0);

            int imgWidth = 200;
            int imgHeight = 115;
            int imgX = cardX + 15;
            int imgY = cardY + 58;

            List<String> screenshots = data.meta != null ? data.meta.screenshots : null;

            if (screenshots != null && !screenshots.isEmpty()) {
                // Keeps the index inside the list, falling back to the first screenshot.
                if (currentScreenshotIndex >= screenshots.size()) {
                    currentScreenshotIndex = 0;
                }

                String screenshotUrl = screenshots.get(currentScreenshotIndex);
                Identifier textureId = MindsetImageTextureLoader.getOrLoadTexture(screenshotUrl);

                // Without a texture yet, a loading placeholder fills the image area.
                if (textureId != null) {
                    graphics.blit(
                            textureId,
                            imgX, imgY,
                            imgX + imgWidth, imgY + imgHeight,
                            0.0F, 1.0F, 0.0F, 1.0F
                    );
                } else {
                    graphics.fill(imgX, imgY, imgX + imgWidth, imgY + imgHeight, 0xFF0E141B);
                    graphics.centeredText(this.font, Component.translatable("mindset.gui.workshop.loading_preview"), imgX + imgWidth / 2, imgY + imgHeight / 2 - 4, 0xFF8F98A0);
                }

                if (screenshots.size() > 1) {
                    // The counter is 1-based: index 1 of 3 shows "2 / 3".
                    String counter = (currentScreenshotIndex + 1) + " / " + screenshots.size();
                    graphics.centeredText(this.font, counter, imgX + imgWidth / 2, imgY + imgHeight + 8, 0xFF8F98A0);
                }
            } else {
                graphics.fill(imgX, imgY, imgX + imgWidth, imgY + imgHeight, 0xFF0E141B);
                graphics.centeredText(this.font, Component.translatable("mindset.gui.workshop.image_doesnt_exists"), imgX + imgWidth / 2, imgY + imgHeight / 2 - 4, 0xFF555555);
            }
            graphics.outline(imgX, imgY, imgWidth, imgHeight, STEAM_BORDER);

            // The description column starts 15 pixels right of the image and keeps a 15-pixel
            // right margin; for a 540-wide card its width is 540 − 230 − 15 = 295.
            int descX = imgX + imgWidth + 15;
            int descY = imgY;
            int maxDescWidth = (cardX + cardWidth) - descX - 15;

            // Narrow columns of 40 pixels or less get no description at all.
            if (data.meta != null && data.meta.description != null && maxDescWidth > 40) {
                List<FormattedCharSequence> splitLines = this.font.split(Component.literal(data.meta.description), maxDescWidth);
                int lineY = descY;
                for (FormattedCharSequence line : splitLines) {
                    // Lines are 10 pixels apart; wrapping stops once the next line would cross the
                    // card's 15-pixel bottom margin.
                    if (lineY + 10 > cardY + cardHeight - 15) break;
                    graphics.text(this.font, line, descX, lineY, STEAM_TEXT);
                    lineY += 10;
                }
            }

            // The bar shows while downloading and after success, because success leaves progress
            // at 1.
            if (isDownloading || downloadProgress > 0.0f) {
                int pbWidth = 180;
                int pbHeight = 14;
                // The bar ends 15 pixels left of the download button, which starts at width − 150.
                int pbX = this.width - 150 - pbWidth - 15;
                int pbY = this.height - 27;

                graphics.fill(pbX, pbY, pbX + pbWidth, pbY + pbHeight, 0xFF0E141B);
                graphics.outline(pbX, pbY, pbWidth, pbHeight, STEAM_BORDER);

                // The fill uses the 178-pixel interior, so progress 0.5 fills 89 pixels and 1.0
                // fills all of it.
                int filledWidth = (int) ((pbWidth - 2) * downloadProgress);
                if (filledWidth > 0) {
                    int barColor = downloadProgress >= 1.0f ? 0xFF5C7E10 : STEAM_ACCENT;
                    graphics.fill(pbX + 1, pbY + 1, pbX + 1 + filledWidth, pbY + pbHeight - 1, barColor);
                }

                // A percentage while downloading; otherwise the status text, which is the
                // installed message here.
                Component percentComp = isDownloading ? Component.literal((int) (downloadProgress * 100) + "%") : statusComponent;
                graphics.centeredText(this.font, percentComp, pbX + pbWidth / 2, pbY + 3, 0xFFFFFFFF);
            } else if (!statusComponent.getString().isEmpty()) {
                graphics.text(this.font, statusComponent, this.width - 280, this.height - 24, 0xFFC74C3C);
            }
            // Drawn last so the buttons appear over the card.
            super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        }

        @Override
        public void onClose() {
            this.minecraft.setScreen(this.parent);
        }
    }
}
