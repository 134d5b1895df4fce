/*
 * Builds the popup table that describes one map and lets the player buy two consumables or start
 * the song. The constructor lays out the title, name, difficulty icons, duration and description,
 * and wires the buttons to listeners. The buy listeners reach back through package-visible fields
 * and the show methods, which dim the stage and open one dialog at a time. When a dialog closes,
 * onFinished removes it and the dimmer; after a completed confirm it also buys one item and
 * disables that item's button. dialogOpen is the shared guard for all of this.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.data.shop.ShopItemConsumable;
import com.gallenor.screens.Map;
import com.gallenor.screens.a.BaseDialog;
import com.gallenor.screens.a.DialogCallback;
import com.gallenor.screens.a.MessageDialog;
import com.gallenor.shop.ShopManager;

public final class MapDetailTable extends Table implements DialogCallback
{
  /**
   * True while either dialog is up; both show methods do nothing while it is set, so at most one
   * dialog exists at a time.
   */
  private boolean dialogOpen;
  private BaseDialog cantBuyDialog;
  private String title;
  Config.enumDifficultySettings difficulty;
  private String description;
  String songId;
  private String mapName;
  private int durationSeconds;
  private ImageButton playButton;
  ImageButton buySlowdownButton;
  ImageButton buyExplosionButton;
  private MessageDialog confirmDialog;
  boolean buyingExplosion;
  private Image dimmer;
  
  public MapDetailTable(Map map, float x, float y, String mapName, String regionName, String buildingName, String buildingDesc, Config.enumDifficultySettings difficulty, int durationSeconds, String description, String songId)
  {
    setPosition(x, y);
    setSkin(GameAssets.uiSkinWithStyles);
    // Transform is on so the table itself can be scaled or rotated; without it, scene2d ignores
    // scale on the table when drawing.
    setTransform(true);
    setTouchable(Touchable.enabled);
    // One backdrop is shared by both dialogs and resized to the stage each time a dialog opens.
    dimmer = new Image(GameAssets.bgTransparencySprite);
    this.mapName = mapName;
    this.title = regionName;
    this.difficulty = difficulty;
    this.durationSeconds = durationSeconds;
    this.description = description;
    this.songId = songId;
    
    Actor difficultyActor = null;
    playButton = new ImageButton(new SpriteDrawable(GameAssets.mapBtnPlaySprite));
    // The listener gets the map so it can clear the map's selection when the game starts.
    playButton.addListener(new StartGameListener(this, songId, map));
    
    ImageButton.ImageButtonStyle buySlowdownStyle = new ImageButton.ImageButtonStyle();
    buySlowdownStyle.up = new SpriteDrawable(GameAssets.mapBuySnailSprite);
    buySlowdownStyle.down = new SpriteDrawable(GameAssets.mapBuySnailSprite);
    buySlowdownStyle.disabled = new SpriteDrawable(GameAssets.mapSnailBuyedSprite);
    buySlowdownButton = new ImageButton(buySlowdownStyle);
    // A quantity of exactly 1 starts the button disabled, which matches the state onFinished
    // leaves after a purchase.
    buySlowdownButton.setDisabled(ShopManager.getInstance().getSlowdownItem().quantity == 1);
    buySlowdownButton.addListener(new BuySlowdownListener(this));
    
    ImageButton.ImageButtonStyle buyExplosionStyle = new ImageButton.ImageButtonStyle();
    buyExplosionStyle.up = new SpriteDrawable(GameAssets.mapBuyBombSprite);
    buyExplosionStyle.down = new SpriteDrawable(GameAssets.mapBuyBombSprite);
    buyExplosionStyle.disabled = new SpriteDrawable(GameAssets.mapBombBuyedSprite);
    buyExplosionButton = new ImageButton(buyExplosionStyle);
    buyExplosionButton.setDisabled(ShopManager.getInstance().getExplosionItem().quantity == 1);
    buyExplosionButton.addListener(new BuyExplosionListener(this));
    
    setBackground(new SpriteDrawable(GameAssets.mapPopupBgSprite));
    setSize(GameAssets.mapPopupBgSprite.getWidth(), GameAssets.mapPopupBgSprite.getHeight());
    
    // For 125 seconds, mins is 2 and secs is 5, giving "02: 05" with a space after the colon.
    int mins = this.durationSeconds / 60;
    int secs = this.durationSeconds % 60;
    String duration = String.format("%02d", mins) + ": " + String.format("%02d", secs);
    
    // EASY shows one guitar icon, NORMAL two, HARD three, and any other setting four.
    if (difficulty == Config.enumDifficultySettings.EASY)
    {
      difficultyActor = new Image(GameAssets.difficultyGuitarIcoSprite);
    }
    else if (difficulty == Config.enumDifficultySettings.NORMAL)
    {
      difficultyActor = new ActorRow(new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite));
    }
    else if (difficulty == Config.enumDifficultySettings.HARD)
    {
      difficultyActor = new ActorRow(new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite));
    }
    else
    {
      difficultyActor = new ActorRow(new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite), new Image(GameAssets.difficultyGuitarIcoSprite));
    }
    // Added as a loose child rather than a cell, so it spans the full top edge whatever the table
    // layout does.
    Label regionNameLabel = new Label(this.title, GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.title.name());
    // This relies on setSize above, so the label sits flush with the top of the background.
    regionNameLabel.setPosition(0.0F, getHeight() - regionNameLabel.getHeight());
    regionNameLabel.setSize(getWidth(), regionNameLabel.getHeight());
    regionNameLabel.setAlignment(Align.center);
    addActor(regionNameLabel);
    // Empty labels fill cells to keep a two-column grid, with text on the left and values or
    // buttons on the right.
    add("").expand();add("").right().expand();
    row().padTop(Value.percentHeight(0.75F));
    // Left-column text is inset by 7 percent of the table's width.
    add(this.mapName, GameAssets.LabelStyleKey.txtGreySmall.name()).left().padLeft(Value.percentWidth(0.07F, this)).expand();
    add("").right().padRight(30.0F).expand();row();
    add(MyGame.instance.langMan.getString("mapDifficulty"), GameAssets.LabelStyleKey.blueTextSmall.name()).left().padLeft(Value.percentWidth(0.07F, this)).expand();
    add(difficultyActor).right().padRight(30.0F);row();
    add(MyGame.instance.langMan.getString("mapTime"), GameAssets.LabelStyleKey.blueTextSmall.name()).left().padLeft(Value.percentWidth(0.07F, this)).expand();
    add(duration, GameAssets.LabelStyleKey.pink.name()).right().padRight(30.0F).expand();row();
    add(Config.capitalize(this.description), GameAssets.LabelStyleKey.txtGreySmall.name()).left().expand().padLeft(Value.percentWidth(0.07F, this));add("").right().padRight(30.0F).expand();row().padBottom(20.0F);
    // Both buy buttons share one cell in the last row, opposite the play button.
    add(new ActorRow(this.buySlowdownButton, this.buyExplosionButton)).left().padLeft(Value.percentWidth(0.1F)).expand();
    add(this.playButton).right().padRight(30.0F).expand();
  }
  
  /**
   * The table must already be on a stage. The dimmer is added before the dialog so it draws
   * beneath it, and the dialog is then scaled to 1 over 0.1 seconds.
   */
  final void showPurchaseConfirm(String msg, int consumables)
  {
    if (!this.dialogOpen)
    {
      this.dimmer.setSize(getStage().getWidth(), getStage().getHeight());
      getStage().addActor(this.dimmer);
      this.dialogOpen = true;
      this.confirmDialog = new MessageDialog(this, msg, 1);
      getStage().addActor(this.confirmDialog);
      this.confirmDialog.addAction(Actions.scaleTo(1.0F, 1.0F, 0.1F));
    }
  }
  
  /**
   * Opens the cannot-buy notice with the same dimming and the same guard as showPurchaseConfirm.
   */
  final void showCantBuy()
  {
    if (!this.dialogOpen)
    {
      this.dialogOpen = true;
      this.dimmer.setSize(getStage().getWidth(), getStage().getHeight());
      getStage().addActor(this.dimmer);
      
      this.cantBuyDialog = new BaseDialog(this, MyGame.instance.langMan.getString("cantBuyMsg"), true);
      this.cantBuyDialog.hideCancelButton(false);
      this.cantBuyDialog.layoutReversed();
      getStage().addActor(this.cantBuyDialog);
      this.cantBuyDialog.addAction(Actions.scaleTo(1.0F, 1.0F, 0.1F));
    }
  }
  
  /**
   * Called when either dialog closes. The confirm dialog is checked first. Only a completed
   * confirm buys anything. buyingExplosion decides which item is bought, and the matching button is
   * then disabled.
   */
  @Override
  public final void onFinished()
  {
    // Each branch removes its dialog and the dimmer, clears dialogOpen and then drops the dialog
    // reference, so the next show call can open a new dialog.
    if ((this.dialogOpen) && (this.confirmDialog != null))
    {
      this.dialogOpen = false;
      this.confirmDialog.remove();
      getStage().getRoot().removeActor(this.dimmer);
      if (this.confirmDialog.isComplete())
      {
        if (this.buyingExplosion)
        {
          ShopItemConsumable item = ShopManager.getInstance().getExplosionItem();
          item.quantity = 1;
          ShopManager.getInstance().purchase(item);
          this.buyExplosionButton.setDisabled(true);
          // The flag is cleared after the explosion purchase, so the next confirm buys the
          // slowdown item unless the flag is set again first.
          this.buyingExplosion = false;
        }
        else
        {
          ShopItemConsumable item = ShopManager.getInstance().getSlowdownItem();
          item.quantity = 1;
          ShopManager.getInstance().purchase(item);
          this.buySlowdownButton.setDisabled(true);
        }
      }
      this.confirmDialog = null;
    }
    else if ((this.dialogOpen) && (this.cantBuyDialog != null))
    {
      this.dialogOpen = false;
      this.cantBuyDialog.remove();
      getStage().getRoot().removeActor(this.dimmer);
      this.cantBuyDialog = null;
    }
  }
  
  /**
   * Either of the two key codes closes whichever dialog is open, going through onFinished as if
   * the dialog had closed itself. It returns true only in that case, so callers can tell the key
   * was consumed.
   */
  public final boolean handleKey(int keyCode)
  {
    if (((keyCode == 131) || (keyCode == 4)) && (this.dialogOpen))
    {
      onFinished();
      return true;
    }
    return false;
  }
}
