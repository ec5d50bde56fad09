package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** Stand-in for Minecraft's AbstractContainerScreen: a 176x166 panel centred on the screen. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T f_97732_;
    protected final Component f_96539_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected int f_97729_ = 6;
    protected int f_97731_ = 72;
    /** Whether the last click counted as outside the screen. */
    public boolean clickedOutside;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.f_97732_ = menu;
        this.f_96539_ = title;
    }

    /** Opens the screen at a window size, as Screen.init(Minecraft, int, int) does. */
    public void m_6575_(int width, int height) {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /**
     * Unlike Minecraft, this draws no widgets or labels and records only the background and the
     * items in occupied slots.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) {
                graphics.calls.add("item " + slot.m_7993_() + " " + (f_97735_ + slot.f_40220_) + " " + (f_97736_ + slot.f_40221_));
            }
        }
    }

    public void m_280273_(GuiGraphics graphics) {
        graphics.calls.add("renderBackground");
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    /**
     * This always returns true and only sets clickedOutside, while Minecraft's version also clicks
     * slots and widgets.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        clickedOutside = m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        return true;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }
}
