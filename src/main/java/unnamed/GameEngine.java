package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Central game controller that ties together the score, the reels,
 * the play screen and the reel animator.
 */
public class GameEngine
{
   /** Result-evaluation helper that resolves bet settlements. */
   private Reels checker = new Reels(this);

   /** Player score (wallet balance and current bet). */
   private Wallet score = new Wallet();

   /** Controller for reel positions and held reels. */
   private ReelManager reelManager;

   /** Play screen, also drawn under any other active screen. */
   private MainMenu playScreen;

   /** Handles the reel animation phase and reports stop indices back. */
   private Animator animator;

   /** Screen that currently owns input events. */
   private KeyHandler current;

   /** Canvas owning the graphics context. */
   private CasinoCanvas canvas;

   /** Off-screen graphics context shared with the canvas. */
   private Graphics graphics;

   /** Scratch flags filled by the reel evaluation. */
   private boolean[] flags;

   /** Reel positions stored with the saved game. */
   private int[] saved;

   /** True when a save slot holds an active game. */
   private boolean pendingSave;

   /** Random number source. */
   private Random random;

   /** Flipped to true when the player's score has reached 999999. */
   private boolean gameOver;

   public GameEngine(CasinoCanvas canvas, Graphics graphics)
   {
      playScreen = new MainMenu(canvas, this);
      animator = new Animator(canvas, this);
      reelManager = new ReelManager(this, animator);
      this.canvas = canvas;
      this.graphics = graphics;
      flags = new boolean[3];
      saved = new int[3];
      random = new Random();
   }

   /**
    * Starts a new game. When {@code continueSaved} is false a default
    * scenario is loaded (100 coins, a bet of 1); otherwise
    * the previous session is restored via {@link #loadSave()}.
    */
   public void start(boolean continueSaved)
   {
      gameOver = false;
      if(continueSaved == false)
      {
         // A fresh start first overwrites the save slot with an empty record.
         saveGame(false);

         // Default scenario for a fresh game.
         score.setScore(100);
         score.setBet(1);
         checker.setMultiplier(1);

         playScreen.setMenuIndex(1);
         playScreen.setBet(1);
         playScreen.setMaxBet(100);

         reelManager.reset();
         reelManager.setPositions(Platform.startPositions);
         System.arraycopy(Platform.startPositions, 0, saved, 0, saved.length);
      }
      else
      {
         loadSave();
      }

      canvas.setKeyHandler(playScreen);
      current = playScreen;
      // addPoints(0) adds nothing but reruns the ceiling check, which shows the game-over
      // sequence.
      if(gameOver)
      {
         addPoints(0);
      }
      draw();
   }

   /** Loads the current save slot and restores all play state. */
   public void loadSave()
   {
      pendingSave = false;
      boolean[] blocks = new boolean[3];
      int[] offsets = new int[3];

      if(Platform.loadRecord("cwgame.dat") == false)
      {
         return;
      }

      // Only a record of exactly ten ints is accepted. Anything else leaves the current state and
      // pendingSave set to false.
      int[] data = Platform.readIntArray();
      if(data == null || data.length != 10)
      {
         return;
      }

      pendingSave = (data[0] == 1);
      int points = data[1];
      int bet = data[2];
      score.setScore(points);
      score.setBet(bet);

      playScreen.setMaxBet(points);
      playScreen.setBet(bet);
      checker.setMultiplier(bet);

      offsets[0] = data[3];
      offsets[1] = data[4];
      offsets[2] = data[5];
      System.arraycopy(offsets, 0, saved, 0, saved.length);
      reelManager.setPositions(offsets);

      reelManager.setIdle(data[6] == 1);

      blocks[0] = data[7] == 1 ? true : false;
      blocks[1] = data[8] == 1 ? true : false;
      blocks[2] = data[9] == 1 ? true : false;
      reelManager.addHeld(blocks);

      playScreen.setMenuIndex(1);
      // A restored balance at the 999999 ceiling marks the game over, and start() then routes into
      // the game-over animation.
      if(points >= 999999)
      {
         gameOver = true;
      }
   }

   /**
    * Persists the current score and reel state. When {@code isResume} is
    * false, or the balance is empty, the save slot is wiped.
    */
   public void saveGame(boolean isResume)
   {
      int[] payload = new int[10];
      boolean[] blocks = new boolean[3];
      int[] offsets = new int[3];

      // Animator state 2 is ended early. The short sleep lets the stop take effect before its
      // result is credited, so the saved balance includes any prize already won.
      if(animator.getState() == 2)
      {
         animator.requestFinish();
         try
         {
            Thread.sleep(110);
         }
         catch(Exception e)
         {
         }
         int prize = animator.getScore();
         score.addScore(prize);
      }

      // An empty balance is saved like a fresh game. Its flag and points are 0 and the wallet is
      // zeroed, so hasSave() becomes false.
      if(isResume && score.getScore() > 0)
      {
         payload[0] = 1;
         payload[1] = score.getScore();
         payload[2] = score.getBet();
         // The saved bet is capped at the balance. Example: 3 coins with a bet of 5 is stored as
         // bet 3.
         if(payload[1] < payload[2])
         {
            payload[2] = payload[1];
         }

         // Saves the positions copied in onResult or start, not the live reel positions.
         payload[3] = saved[0];
         payload[4] = saved[1];
         payload[5] = saved[2];
         payload[6] = reelManager.getIdleFlag();

         blocks = reelManager.getHeld();
         payload[7] = blocks[0] ? 1 : 0;
         payload[8] = blocks[1] ? 1 : 0;
         payload[9] = blocks[2] ? 1 : 0;

         pendingSave = true;
      }
      else
      {
         payload[0] = 0;
         payload[1] = 0;
         score.setScore(0);
         pendingSave = false;
      }

      Platform.beginRecordWrite();
      Platform.writeIntArray(payload);
      Platform.saveRecord("cwgame.dat");

      payload = null;
      blocks = null;
      offsets = null;
   }

   /** True when a previous session is saved on the device. */
   public boolean hasSave()
   {
      return pendingSave;
   }

   /**
    * Paints the current frame: reels background, spin/bet counters, held
    * indicators, the highlight strip and any active overlay.
    */
   public void draw()
   {
      graphics.setClip(0, 0, 176, 220);
      // Once the game is over, only the game-over screen is drawn.
      if(gameOver)
      {
         drawGameOver();
         return;
      }
      graphics.drawImage(ImageCache.background, 0, 0, Graphics.TOP | Graphics.LEFT);

      checker.drawPayTable(graphics);
      // The clip is reset after each drawing step that narrows it, because drawDigit leaves the
      // clip set to the last digit cell.
      graphics.setClip(0, 0, 176, 220);

      int points = score.getScore();
      int bet = score.getBet();

      drawDigit(graphics, Layout.betDigitPos[0], Layout.betDigitPos[1], bet);
      drawNumber(graphics, Layout.balancePos[0], Layout.balancePos[1], points);

      reelManager.drawHighlights(graphics);

      graphics.setClip(0, 0, 176, 220);
      graphics.setColor(0xff0000);
      graphics.drawLine(Layout.paylineEnds[0][0], Layout.paylineEnds[0][1], Layout.paylineEnds[1][0], Layout.paylineEnds[1][1]);

      current.render(graphics);

      // The play screen is also drawn over the active screen, so its controls stay visible during
      // the reel animation.
      if(current != playScreen)
      {
         playScreen.render(graphics);
      }
      canvas.flushGraphics();

   }

   /**
    * Renders {@code number} with its last digit at ({@code baseX},
    * {@code baseY}) using the digit atlas, stacking the cells from right
    * to left.
    */
   public void drawNumber(Graphics graphics, int baseX, int baseY, int number)
   {
      // Each digit cell is one pixel wider than the glyph width. Example: 305 is drawn as 5, 0, 3
      // moving left from baseX. A value of 0 still draws one '0', and negative numbers draw
      // nothing.
      int stepX = -(Layout.digitSize[0] + 1);
      int remaining = number;
      if(remaining == 0)
      {
         drawDigit(graphics, baseX, baseY, 0);
      }
      else
      {
         while(remaining > 0)
         {
            drawDigit(graphics, baseX, baseY, remaining % 10);
            remaining = remaining / 10;
            baseX = baseX + stepX;
         }
      }
   }

   /**
    * Clips out the ({@code digit}) cell of the digit atlas and
    * blits it at ({@code baseX}, {@code baseY}).
    */
   public void drawDigit(Graphics graphics, int baseX, int baseY, int digit)
   {
      // The clip window shows only one atlas cell. Shifting the atlas by that cell's origin puts
      // the wanted digit exactly at (baseX, baseY).
      graphics.setClip(baseX, baseY, Layout.digitSize[0], Layout.digitSize[1]);
      int dx = baseX - Layout.digitSpriteOffsets[digit][0];
      int dy = baseY - Layout.digitSpriteOffsets[digit][1];
      graphics.drawImage(ImageCache.elements, dx, dy, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Renders the final "game over" screen: five lines of text on black.
    */
   public void drawGameOver()
   {
      graphics.setColor(0);
      graphics.fillRect(0, 0, 176, 220);
      int baseY = 50;
      graphics.setFont(Layout.menuFont);
      graphics.setColor(0xffffff);
      for (int i = 0; i < 5; i++)
      {
         graphics.drawString(Platform.textLines[16 + i], 88, baseY, Graphics.TOP | Graphics.HCENTER);
         baseY += 20;
      }
      canvas.flushGraphics();

   }

   /** Releases all references so the GC can reclaim every subsystem. */
   public void dispose()
   {
      checker = null;
      score = null;
      playScreen = null;
      animator = null;
      // reelManager is released before its reference is dropped. Later calls that use any of
      // these fields would fail.
      reelManager.release();
      reelManager = null;
   }

   /**
    * Updates the current bet and redraws the playfield.
    */
   public void setBet(int bet)
   {
      score.setBet(bet);
      checker.setMultiplier(bet);
      draw();
   }

   /** Takes the bet from the balance and hands input to the reel animator. */
   public void spin()
   {
      canvas.toggleBackCommand(false);
      int bet = score.getBet();
      // The bet is taken before the spin. onResult later adds nothing back unless the evaluation
      // pays.
      score.addScore(-bet);
      canvas.setKeyHandler(animator);
      current = animator;
      reelManager.computeStops();
   }

   /** Toggles the held flag on one of the three reels. */
   public void toggleHold(int reelIndex)
   {
      reelManager.toggleHold(reelIndex);
   }

   /**
    * Called when the reel animator reports its stop indices. Evaluates
    * the payout and either awards the prize, continues spinning, or
    * hands input back to the play screen.
    */
   public void onResult(int[] stops)
   {
      System.arraycopy(reelManager.getPositions(), 0, saved, 0, saved.length);
      Platform.stopSound();
      int result = checker.evaluate(stops, flags);
      // A result of 0 means no further payout step. Any other value makes the device vibrate and
      // is passed with flags to ReelManager.
      if(result == 0)
      {
         canvas.toggleBackCommand(true);
         int points = score.getScore();
         int bet = score.getBet();
         // With an empty wallet, input goes to the animator, and start is disabled while its
         // begin() runs.
         if(points == 0)
         {
            canvas.toggleBackCommand(false);
            canvas.setKeyHandler(animator);
            current = animator;
            animator.startConfirm();
         }
         else if(points < bet)
         {
            checker.setMultiplier(points);
            score.setBet(points);
            playScreen.setBet(points);
            playScreen.setMaxBet(points);
            canvas.setKeyHandler(playScreen);
            current = playScreen;
            draw();
         }
         else
         {
            playScreen.setMaxBet(points);
            canvas.setKeyHandler(playScreen);
            current = playScreen;
         }
      }
      else
      {
         canvas.vibrate(1000);
         reelManager.startWin(result, flags);
      }
   }

   /** Hands input back to the play screen keeping the current points. */
   public void resume()
   {
      int points = score.getScore();
      playScreen.setMaxBet(points);
      canvas.setKeyHandler(playScreen);
      current = playScreen;
      canvas.toggleBackCommand(true);
   }

   /**
    * Adds {@code points} to the player's wallet. Flags the game as over
    * once the 999999 ceiling is reached.
    */
   public void addPoints(int points)
   {
      score.addScore(points);
      int balance = score.getScore();
      // 999999 is the balance ceiling. Reaching it disables start and hands input to the
      // animator's game-over display.
      if(balance >= 999999)
      {
         gameOver = true;
         canvas.toggleBackCommand(false);
         canvas.setKeyHandler(animator);
         current = animator;
         animator.showGameOver();
      }
      playScreen.setMaxBet(balance);
   }

   /** Returns the absolute value of a random integer. */
   public int randomValue()
   {
      return Math.abs(random.nextInt());
   }

   /** Current wallet balance. */
   public int currentScore()
   {
      return score.getScore();
   }

   /** Forwards to {@link CasinoCanvas#endGame()}. */
   public void endGame()
   {
      canvas.endGame();
   }

   /** Routes a repaint request to the currently active screen. */
   public void redraw()
   {
      current.render(graphics);
      canvas.flushGraphics();
   }

   /** Returns control to the main menu. */
   public void restart()
   {
      canvas.toggleBackCommand(true);
      canvas.handleMenuChoice(0);
   }

   /** Sets the balance to the 999999 ceiling. */
   public void finish()
   {
      score.setScore(999999);
      canvas.endGame();
   }
}
