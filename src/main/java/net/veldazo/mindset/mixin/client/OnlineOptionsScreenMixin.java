/*
 * Adds a Workshop button to the end of the online options list, once the screen's own addOptions
 * has run. Pressing the button opens a WorkshopScreen and passes it this screen. The list is
 * reached through OptionsSubScreenAccessor, and nothing is added if the list is null.
 */
package net.veldazo.mindset.mixin.client;

import net.veldazo.mindset.client.gui.screens.WorkshopScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OnlineOptionsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在“在线选项”界面注入 Workshop 按钮
 */
@Mixin(OnlineOptionsScreen.class)
public abstract class OnlineOptionsScreenMixin {

    @Inject(method = "addOptions", at = @At("TAIL"))
    private void addWorkshopOption(CallbackInfo ci) {
        // The double cast compiles because the mixin class is not a Screen at compile time; at
        // runtime this is the target screen instance.
        Screen self = (Screen) (Object) this;
        // 在线选项界面是 OptionsSubScreen 的子类，'list' 字段可通过 Accessor 获取
        Button workshopButton = Button.builder(
                        Component.translatable("mindset.gui.workshop"),
                        button -> Minecraft.getInstance().setScreen(new WorkshopScreen(self)))
                .build();

        // The cast works because the accessor mixin is applied to the same object at runtime.
        OptionsList optionsList = ((OptionsSubScreenAccessor) this).getList();
        if (optionsList != null) {
            // Passing null as the second widget gives a row that holds only this button.
            optionsList.addSmall(workshopButton, null);
        }
    }
}
