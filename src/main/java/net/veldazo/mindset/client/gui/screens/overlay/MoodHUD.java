package net.veldazo.mindset.client.gui.screens.overlay;

import net.veldazo.mindset.Mindset;
import net.veldazo.mindset.systems.mood.MoodState;
import net.veldazo.mindset.utils.MoodUtils;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

/**
 * Draws the mood bar left of the hotbar with a state icon sliding along it, the mood number below
 * the icon and the state name above it.
 */
public class MoodHUD {

    private static final Identifier TEST_TEXTURE =  Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/test.png");
    private static final Identifier BAR_TEXTURE =  Identifier.fromNamespaceAndPath("mindset", "textures/gui/icons/mood_states/progress.png");
    public static void render(GuiGraphicsExtractor graphic, DeltaTracker tracker) {
        Minecraft minecraft = Minecraft.getInstance();

        // Проверяем, что мы находимся в мире и интерфейс не скрыт
        if (minecraft.player == null || minecraft.options.hideGui) return;

        int screenW = minecraft.getWindow().getGuiScaledWidth();
        int screenH = minecraft.getWindow().getGuiScaledHeight();
        int mood = MoodUtils.getCurrentMood(minecraft.player);

        int maxBarW = 80;
        int barH = 5;
        int imgW = 16;
        int imgH = 16;

        // Maps mood -100..100 onto 0..1; mood 0 gives 0.5, so the icon sits 40px into the 80px
        // bar.
        float moodPercent = (float) (mood + 100) / 200f; // от -100..100 до 0..1
        int emojiOffset = (int)(maxBarW * moodPercent);
        // Keeps the icon within the bar if the mood falls outside -100..100; 150 would give 1.25,
        // an offset of 100, clamped to 80.
        emojiOffset = Math.max(0, Math.min(maxBarW, emojiOffset)); // clamp

        // Позиция полосы (слева от хотбара)
        int hotbarLeft = (screenW / 2) - 91;   // Стандартный отступ хотбара
        // The bar ends 45px short of the hotbar's left edge.
        int hudX = hotbarLeft - maxBarW - 45;  // 45px слева от хотбара
        int hudY = screenH - 15;               // 15px над низом экрана

        // Координаты текстуры полосы
        float u0 = 0f, u1 = 1f; // Координаты текстуры (вся картинка)
        float v0 = 0f, v1 = 1f;

        // Отрисовка полосы
        int barX0 = hudX;
        int barY0 = hudY;
        int barX1 = hudX + maxBarW;
        int barY1 = hudY + barH;
        graphic.blit(BAR_TEXTURE, barX0, barY0, barX1, barY1, u0, u1, v0, v1);

        // Координаты для центрирования смайлика
        int iconX0 = hudX + emojiOffset - imgW / 2;
        // Centres the 16px icon vertically on the 5px bar; integer division gives 2 - 8 = -6, so
        // the icon starts 6px above the bar.
        int iconY0 = hudY + (barH / 2) - (imgH / 2);
        int iconX1 = iconX0 + imgW;
        int iconY1 = iconY0 + imgH;

        MoodState currentState = MoodState.findByValue(mood);
        // With no state or no icon for this mood, the bar is still drawn, but the icon and both
        // labels are skipped.
        if(currentState != null && currentState.getIconTexture() != null) {
            graphic.blit(currentState.getIconTexture(), iconX0, iconY0, iconX1, iconY1, u0, u1, v0, v1);

            Matrix3x2fStack stack = graphic.pose();

            int textX = iconX0 + imgW/2;
            int textY = iconY1;

            // 21px above the icon's bottom edge, i.e. 5px above its top, where the state name
            // goes.
            int textY2 = iconY1 - 21;

            // Отрисовка текста настроения под смайликом
            // Сначала отрисуем число
            stack.pushMatrix();
            // Translate before scaling, so text is placed in screen pixels but drawn at half size
            // around the new origin.
            stack.translate(textX, textY);
            stack.scale(0.5f, 0.5f); // Уменьшаем размер текста в 2 раза
            graphic.centeredText(minecraft.font, Component.literal(String.valueOf(mood)).withStyle(style -> style.withFont(Mindset.ETERNITY_REGULAR_FONT)), 0, 0, 0xFFFFFFFF); // Рисуем начиная с позиции 0,0 после перемещения
            stack.popMatrix();

            // Затем отрисуем название настроения
            stack.pushMatrix();
            Component currentTxt = Component.translatable(currentState.getTranslationKey());
            // The name is centred on the icon, like the number.
            stack.translate(textX, textY2);
            stack.scale(0.5f, 0.5f); // Уменьшаем размер текста в 2 раза
            graphic.centeredText(minecraft.font, currentTxt.copy().withStyle(s -> s.withFont(Mindset.ETERNITY_REGULAR_FONT)), 0, 0, 0xFFFFFFFF); // Рисуем начиная с позиции 0,0 после перемещения
            stack.popMatrix();
        }

    }
}
