/*
 * Lists each entitled guitar as a widget in a horizontal scroll pane, with a row of ChoiceItem
 * slot markers beneath it. Clicks go through GuitarItemListener: locked guitars store a pending
 * selection and open a confirmation or can't-buy overlay, and the others are bought or equipped at
 * once by purchaseOrEquip, which saves the shop state. onFinished closes whichever overlay is
 * open, carries out a confirmed purchase and re-enables touch. render selects the slot matching
 * the scroll offset every frame, and ShopSlotCallback scrolls the pane when a slot reports a
 * value.
 */
package com.gallenor.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.shop.ShopDataLoader;
import com.gallenor.game.data.shop.ShopItem;
import com.gallenor.game.data.shop.ShopItemConsumable;
import com.gallenor.game.data.shop.ShopItemEntitled;
import com.gallenor.game.hud.ChoiceItem;
import com.gallenor.game.hud.ShopItemWidget;
import com.gallenor.game.hud.TitledImageGroup;
import com.gallenor.screens.a.BaseDialog;
import com.gallenor.screens.a.DialogCallback;
import com.gallenor.shop.ShopManager;

import java.util.ArrayList;
import java.util.Iterator;

//Context that show GUI for shop
public final class ShopScreen extends BaseMenuScreen implements DialogCallback {
    /**
     * Non-null only while the can't-buy dialog is open; keyDown and onFinished test it.
     */
    BaseDialog cantBuyDialog;
    /**
     * When true, a confirmed dialog buys or equips selectedItem as a guitar; when false,
     * selectedItem is bought as a consumable.
     */
    protected boolean pendingEquip;
    protected ShopItem selectedItem;
    protected TitledImageGroup selectedSlot;
    ChoiceItem[] itemSlots;

    private ArrayList<TitledImageGroup> itemViews;
    ScrollPane scrollPane;
    private ShopItemEntitled equippedItem;
    private ShopItemWidget equippedView;

    public ShopScreen(MyGame game, boolean blanket) {
        super(game, true, "Shop", GameAssets.bgCommonPath, false);

        pendingEquip = false;

        //Set dialog title
        setTitle(this.game.langMan.getString("shopTitle"));

        //Guitars
        itemSlots = new ChoiceItem[ShopManager.getInstance().getEntitledItems().size()];

        itemViews = new ArrayList<TitledImageGroup>();

        Table guitarTable = new Table();
        Actor spacer = new Actor();
        // Spacers at both ends are 15% of Config.screenWidth wide, so the first and last items can
        // scroll toward the centre.
        spacer.setWidth(Config.screenWidth * .15f);
        guitarTable.add(spacer);
        int index = 0;

        for (final ShopItemEntitled current : ShopManager.getInstance().getEntitledItems()) {
            ShopDataLoader.guitarStatus status;
            // Status only serves to find the equipped guitar: purchased and assigned means
            // equipped, purchased alone means bought, and anything else is locked, including
            // assigned but unpurchased. If several are equipped, the last one wins.
            if (current.purchased && current.asigned) {
                status = ShopDataLoader.guitarStatus.EQUIPED;
            } else if (current.purchased) {
                status = ShopDataLoader.guitarStatus.BUYED;
            } else {
                status = ShopDataLoader.guitarStatus.LOCKED;
            }

            ShopItemWidget stack = new ShopItemWidget(current);
            itemViews.add(stack);

            if (status == ShopDataLoader.guitarStatus.EQUIPED) {
                equippedItem = current;
                equippedView = stack;
            }
            stack.addListener(new GuitarItemListener(this, stack, current));

            float itemWidth = stack.getWidth();
            // The slot value is this widget's width times its index, treating all widgets as equal
            // width; 200-wide widgets give 0, 200, 400.
            itemSlots[index] = new ChoiceItem(index, itemWidth * index, new ShopSlotCallback(this));

            //Set callback
            stack.setChoice(itemSlots[index]);

            guitarTable.add(stack).expand();

            ++index;
        }

        Actor endSpacer = new Actor();
        endSpacer.setWidth(Config.screenWidth * .15f);
        guitarTable.add(endSpacer);

        scrollPane = new ScrollPane(guitarTable);
        // Lays out the pane now so its scroll range is known, since ScrollPane clamps setScrollX
        // to that range when scrollToEquipped sets the offset.
        scrollPane.validate();

        contentTable.add(scrollPane).padTop(100).row();

        Table slotTable = new Table();

        for (int i = 0; i < itemSlots.length; i++) {
            slotTable.add((itemSlots[i]));
        }

        contentTable.add(slotTable);

        scrollToEquipped();
    }

    //Buys a locked guitar or equips a bought one
    void purchaseOrEquip(ShopItemEntitled item, ShopItemWidget itemView) {
        // Nothing changes unless ShopManager.purchase succeeds, though the save at the end still
        // runs.
        if (!item.purchased) {
            if (ShopManager.getInstance().purchase(item)) {
                // Checked before purchased is set below, so it fires when exactly one item already
                // counts as purchased, e.g. 5 items with 4 still unpurchased.
                if (countUnpurchased() == ShopManager.getInstance().getEntitledItems().size() - 1)
                    MyGame.instance.achievementsHandler.onGuitarBuyed();

                item.purchased = true;
                itemView.refreshStatus();
                //Achivement for all guitars bought
                if (countUnpurchased() == 0)
                    MyGame.instance.achievementsHandler.onAllGuitarsBuyed();

                //Refresh coins amount at sidebar
                sidePanel.refreshCoins();
            }//End if

        } else {
            // Clicking the guitar that is already equipped only saves; otherwise the new guitar is
            // assigned before the old one is cleared, and the pane scrolls to it.
            if (!item.asigned) {
                item.asigned = true;
                itemView.refreshStatus();

                if (equippedItem != null) {
                    equippedItem.asigned = false;
                    equippedView.refreshStatus();
                }

                equippedItem = item;
                equippedView = itemView;
                scrollPane.setScrollX(equippedView.getChoice().getValue());
            }//End if
        }

        //Propagate changes
        ShopManager.getInstance().save();
    }

    private static int countUnpurchased() {
        int result = 0;

        for (ShopItemEntitled current : ShopManager.getInstance().getEntitledItems()) {
            if (!current.purchased) {
                result += 1;
            }
        }
        return result;
    }

    //Scroll to equipped guitar
    private void scrollToEquipped() {
        // Relies on the constructor having found an equipped guitar; render then keeps the
        // selection in step with later scrolling.
        deselectOtherSlots(equippedView.getChoice());
        equippedView.getChoice().setSelected(true);
        scrollPane.setScrollX(equippedView.getChoice().getValue());
    }

    //Called when a dialog is closed
    @Override
    public final void onFinished() {
        // Clears the overlay flag so showCantBuyDialog can open again. The confirmation dialog
        // takes precedence, so if both dialog fields are set only dialog is removed.
        overlayShown = false;

        if (dialog != null) {
            dialog.remove();
            overlayImage.remove();

            // selectedItem must be a ShopItemEntitled when pendingEquip is true and a
            // ShopItemConsumable otherwise, or the cast throws.
            if (dialog.isComplete()) {
                if (pendingEquip) {
                    purchaseOrEquip((ShopItemEntitled) selectedItem, (ShopItemWidget) selectedSlot);
                } else {

                    ShopItemConsumable selectedConsumable = (ShopItemConsumable) selectedItem;

                    ShopManager manager = ShopManager.getInstance();

                    if (manager.purchase(selectedConsumable)) {
                        sidePanel.refreshCoins();
                        selectedConsumable.quantity = selectedConsumable.quantity + 1;
                    }
                }
            }//End if
            dialog = null;
        } else if (cantBuyDialog != null) {
            cantBuyDialog.remove();
            cantBuyDialog = null;
        }

        // Undoes the touch lock of showCantBuyDialog by enabling every top-level stage actor,
        // whichever overlay closed.
        for (Actor actor : stage.getActors()) {
            actor.setTouchable(Touchable.enabled);
        }
    }


    //Unselects every slot except the given one
    protected final void deselectOtherSlots(ChoiceItem activeItem) {
        //Unselect others
        for (int slotIndex = 0; slotIndex < itemSlots.length; slotIndex++) {
            // activeItem itself is left as it was, so callers select it separately.
            if (!itemSlots[slotIndex].equals(activeItem)) {
                itemSlots[slotIndex].setSelected(false);
            }
        }
    }

    //Selects the first slot at or after the current scroll position
    @Override
    public final void render() {
        super.render();

        float scrollPos = scrollPane.getScrollX();

        ChoiceItem selectedSlot = null;

        boolean found = false;

        // Slot values 0, 200, 400 with scrollX 250 select the third slot; when the pane is
        // scrolled past every value nothing is found and the selection stays.
        for (int slotIndex = 0; slotIndex < itemSlots.length && !found; slotIndex++) {
            if (itemSlots[slotIndex].getValue() >= scrollPos) {
                selectedSlot = itemSlots[slotIndex];
                found = true;
            }
        }//End for

        if (selectedSlot != null) {
            selectedSlot.setSelected(true);
            deselectOtherSlots(selectedSlot);
        }

    }

    //Refresh  guitars widgets
    @Override
    protected final void refreshStyles() {
        super.refreshStyles();

        //Guitars
        Iterator<TitledImageGroup> iterator = itemViews.iterator();
        TitledImageGroup iterated;

        while (iterator.hasNext()) {
            iterated = iterator.next();
            iterated.refresh();
        }

        scrollToEquipped();
    }

    //Show a dialog to inform user that he/she is unable to buy an item
    public final void showCantBuyDialog() {
        //Только если не был показан другой диалог, инача ваще не проверяем
        if (!overlayShown) {
            // The flag allows only one overlay at a time until onFinished clears it. Actors lose
            // touch before the dialog is added, so the dialog escapes that loop and gets touch
            // only when its 0.1 s scale action ends.
            overlayShown = true;
            cantBuyDialog = new BaseDialog(this, this.game.langMan.getString("cantBuyMsg"), true);
            cantBuyDialog.hideCancelButton(false);
            cantBuyDialog.layoutReversed();

            for (Actor actor : stage.getActors()) {
                actor.setTouchable(Touchable.disabled);
            }

            stage.addActor(cantBuyDialog);

            cantBuyDialog.setTouchable(Touchable.disabled);
            //Enable touch on the dialog once it is shown
            cantBuyDialog.addAction(sequence(scaleTo(1, 1, 0.1f),
                    run(new EnableTouchRunnable(this))));
        }
    }

    @Override
    public final boolean keyDown(int keyCode) {
        //Touch to back button (remove dialog)
        if (cantBuyDialog != null && cantBuyDialog.isVisible()) {
            // While the can't-buy dialog is visible, any key is consumed and sent to its callback
            // instead of the side panel or the parent.
            cantBuyDialog.notifyCallback();
            return true;
        }
        return super.keyDown(keyCode);
    }
}
