package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Top-scores screen that also lets the player submit results to an online
 * leaderboard.
 *
 * <p>Screen flow (driven by the {@code state} field):
 * <ul>
 *   <li>1 - score table,</li>
 *   <li>2 - reset confirmation prompt,</li>
 *   <li>3 - submission form,</li>
 *   <li>4 - information page,</li>
 *   <li>6 - name entry for a new score,</li>
 *   <li>7 - submission result,</li>
 *   <li>8 - submission in progress, 9 - submission status, 10 - back on the canvas.</li>
 * </ul>
 */
public class HighScoreScreen implements KeyHandler, CommandListener
{
   /** Current screen, one of the integers documented on the class. */
   private int state;

   /** The six ranked entries displayed on the screen. */
   private Vector slots;

   /** Spare entry that receives a new score before it is ranked. */
   private Score current;

   /** Index of the slot highlighted for editing, or -1. */
   private int selected;

   /** Index into {@link #colors} for the blinking edit cursor. */
   private int flashIndex;

   private CasinoCanvas canvas;
   private AppSettings session;
   private Graphics graphics;

   private int language;

   // ---- Commands ----

   private Command backCommand;
   private Command uploadCommand;
   private Command resetCommand;
   private Command sendCommand;
   private Command helpCommand;
   private Command yesCommand;
   private Command noCommand;
   private Command selectCommand; // never attached to a form
   private Command okCommand;
   private Command cancelCommand;
   private Command applyCommand;

   // ---- Forms ----

   private Form mainForm;       // submission form
   private Form helpForm;       // information page
   private Form inputForm;      // name entry for a new score
   private Form resultForm;     // submission result
   private Form promptForm;     // reset confirmation
   private Form statusForm;     // waiting / busy

   private TextField userField;
   private TextField passwordField;
   private TextField entryField;

   // ---- Persisted strings ----

   private String userName;     // last text entered in userField
   private String password;     // last text entered in passwordField
   private String serial;       // serial the server gave, remembered across sessions

   /** Per-language text shown on the information page. */
   private String[] helpTexts;

   /** Per-language text shown above the submission form. */
   private String[] loginTexts;

   private boolean dirty;

   /** Submit-pending flag persisted across sessions. */
   private int hasPending;

   private RefreshTask timer;

   // Palette used by the blinking selection indicator
   private static final int[] colors =
   {
      16777215, 16776960, 16711680
   };

   /**
    * Builds the screen and its forms.
    */
   public HighScoreScreen(CasinoCanvas hostCanvas, Graphics backbuffer)
   {
      this.canvas = hostCanvas;
      this.session = canvas.settings;
      this.graphics = backbuffer;

      slots = new Vector(6);
      for (int i = 0; i < 6; i++)
      {
         slots.addElement(new Score());
      }
      this.current = new Score();
      this.dirty = false;
      this.selected = -1;
      this.helpTexts = new String[Platform.languageKeys.length];
      this.loginTexts = new String[Platform.languageKeys.length];

      buildScreens();
      serial = null;
   }

   /**
    * Creates every {@link Form} once, then builds the commands, applies
    * the localized labels and installs the commands on the forms.
    */
   private void buildScreens()
   {
      this.language = Platform.langIndex;

      if(mainForm == null)
      {
         mainForm     = new Form("");
         helpForm     = new Form("");
         inputForm    = new Form("");
         resultForm   = new Form("");
         promptForm   = new Form("");
         statusForm   = new Form("");
         userField    = new TextField("", "", 40, TextField.ANY);
         passwordField = new TextField("", "", 40, TextField.PASSWORD);
         entryField   = new TextField("", "", 3, TextField.ANY);
      }

      buildCommands();
      applyTitles();
      wireForms();
   }

   /**
    * Pushes the current locale's strings into every form and label.
    * Called from {@link #buildScreens()} and from {@link #show()}.
    */
   private void applyTitles()
   {
      this.language = Platform.langIndex;

      inputForm.setTitle(  Platform.textLines[28]);
      mainForm.setTitle(   Platform.textLines[25]);
      helpForm.setTitle(   Platform.textLines[4]);
      promptForm.setTitle( Platform.textLines[35]);

      userField.setLabel(Platform.textLines[26]);
      passwordField.setLabel(Platform.textLines[27]);
      entryField.setLabel(  Platform.textLines[28]);

      refreshMain();
      refreshHints();
   }

   /**
    * Instantiates every command. Called once per locale change because
    * {@link Command} labels are baked at construction time.
    */
   private void buildCommands()
   {
      backCommand     = new Command(Platform.textLines[21], Command.BACK, 1);
      uploadCommand   = new Command(Platform.textLines[29], Command.HELP, 4);
      resetCommand    = new Command(Platform.textLines[30], Command.HELP, 6);
      yesCommand      = new Command(Platform.textLines[37], Command.SCREEN, 2);
      noCommand       = new Command(Platform.textLines[38], Command.SCREEN, 2);
      sendCommand     = new Command(Platform.textLines[34], Command.SCREEN, 2);
      helpCommand     = new Command(Platform.textLines[4],  Command.SCREEN, 2);
      selectCommand   = new Command(Platform.textLines[31], Command.SCREEN, 2);
      cancelCommand   = new Command(Platform.textLines[32], Command.SCREEN, 2);
      applyCommand    = new Command(Platform.textLines[33], Command.SCREEN, 2);
      okCommand       = new Command(Platform.textLines[34], Command.SCREEN, 2);
   }

   /**
    * Ranks a fresh score. If it makes the table, the entry is inserted and
    * its row is marked for name entry.
    */
   public void submitScore(int points)
   {
      this.state = 6;
      current.update(null, points);
      this.timer = null;

      int rank;
      for (int i = 0; i < slots.size(); i++)
      {
         // Only a compareTo result of 2 causes an insertion; any other value leaves that row where
         // it is.
         rank = ((Score) slots.elementAt(i)).compareTo(current);
         if (rank == 2)
         {
            // Inserting at i and dropping the last element keeps the table at six rows. The row
            // pushed off the end becomes the spare `current` for the next score, so no Score
            // object is allocated per game.
            this.selected  = i;
            this.flashIndex = 0;
            slots.insertElementAt(current, i);
            // Example: with rows [900,500,300,200,100,50] and 400 arriving, 400 goes in at index
            // 2, 50 is pushed to index 6 and is then removed and reused as the spare.
            current = (Score) slots.lastElement();
            slots.removeElementAt(slots.size() - 1);
            this.dirty = true;
            this.hasPending = 1;
         }
      }
   }

   /**
    * Displays the screen. If a row has just been marked via
    * {@link #submitScore(int)}, this opens name entry for that row and
    * starts the blink timer; otherwise it shows the score table.
    */
   public void show()
   {
      if(language != Platform.langIndex)
      {
         // Detach and clear using the old Command objects first; buildCommands then creates new
         // ones whose labels follow the new language.
         removeForms();
         this.language = Platform.langIndex;
         buildCommands();
         applyTitles();
         wireForms();
      }

      if(this.selected != -1)
      {
         this.state = 6;
         canvas.show(inputForm);
         Score entry = (Score) slots.elementAt(this.selected);
         clearForm(inputForm);
         inputForm.append(Platform.textLines[24]);
         inputForm.append(entry.display);
         inputForm.append(entryField);
         // The 150 ms timer drives onTick. While state is 1, each repaint steps the blink colour
         // of the selected row.
         this.timer = new RefreshTask(this);
         Platform.timer.schedule(this.timer, 0, 150);
      }
      else
      {
         showMain();
      }
   }

   private boolean firstSlotEmpty()
   {
      // A first row with zero or fewer points means the table is empty, so showMain offers no
      // reset command.
      if(((Score)slots.firstElement()).points <= 0)
      {
         return true;
      }
      return false;
   }

   private void showPhase(int nextState)
   {
      this.state = nextState;

      canvas.removeCommand(backCommand);
      canvas.removeCommand(uploadCommand);
      canvas.removeCommand(resetCommand);

      // Each branch removes the commands of the other status mode before adding its own, because
      // both modes share statusForm.
      if(this.state == 8)
      {
         // Submission in progress
         clearForm(statusForm);
         statusForm.removeCommand(okCommand);
         statusForm.removeCommand(backCommand);
         statusForm.addCommand(cancelCommand);
         statusForm.setTitle(Platform.textLines[50]);
         statusForm.append(Platform.textLines[51]);
         canvas.show(statusForm);
      }
      else if(this.state == 9)
      {
         statusForm.removeCommand(cancelCommand);
         statusForm.removeCommand(backCommand);
         clearForm(statusForm);
         statusForm.addCommand(okCommand);
         statusForm.addCommand(backCommand);
         statusForm.setTitle(Platform.textLines[52]);
         statusForm.append(Platform.textLines[53]);
         canvas.show(statusForm);
      }
      else if(this.state == 10)
      {
         canvas.addCommand(backCommand);
         canvas.show(canvas);
      }
   }

   /**
    * The three canvas commands are removed before being re-added, so repeated calls never stack
    * duplicates. upload appears only while a submission is pending, and reset only when the
    * table is not empty.
    */
   private void showMain()
   {
      state = 1;
      canvas.removeCommand(backCommand);
      canvas.removeCommand(uploadCommand);
      canvas.removeCommand(resetCommand);
      canvas.addCommand(backCommand);
      canvas.setCommandListener(this);

      if(hasPending == 1)
      {
         canvas.addCommand(uploadCommand);
      }
      if(!firstSlotEmpty())
      {
         canvas.addCommand(resetCommand);
      }
      canvas.show(canvas);
   }

   /**
    * Tears down the score screen and hands control back to the canvas menu.
    */
   public void closeEditor()
   {
      canvas.removeCommand(backCommand);
      canvas.removeCommand(uploadCommand);
      canvas.removeCommand(resetCommand);
      stopTimer();
      canvas.toggleBackCommand(true);
      canvas.setCommandListener(canvas);
      canvas.handleMenuChoice(0);
   }

   public void commandAction(Command command, Displayable screen)
   {
      // In state 1 this is the command added to the canvas and leaves the screen. In state 4 it is
      // the back command on the information page.
      if(command == backCommand)
      {
         if(state == 1)
         {
            closeEditor();
            return;
         }
         if(state == 4)
         {
            this.state = 3;
            canvas.show(mainForm);
         }
         else if(this.state == 8)
         {
            session.cancelRequest();
         }
         else if(this.state == 9)
         {
            showMain();
         }
      }
      else if(command == resetCommand)
      {
         state = 2;
         canvas.show(promptForm);
      }
      else if(command != yesCommand && command != noCommand)
      {
         if(command == uploadCommand)
         {
            this.state = 3;
            canvas.show(mainForm);
         }
         else if(command == sendCommand)
         {
            // The busy page is shown before the strings are read and sent, so it is up while
            // session.submit runs.
            showPhase(8);
            userName = userField.getString();
            // Form feeds are stripped from all user text before use. save() only writes
            // userField's text, but all three fields go through the same cleanup.
            if(userName.indexOf('\f') >= 0)
            {
               userName = stripFormFeeds(userName);
            }
            password = passwordField.getString();
            if(password.indexOf('\f') >= 0)
            {
               password = stripFormFeeds(password);
            }
            // The password text is cleared from the field after each submission. It is never
            // stored by save().
            passwordField.setString("");
            session.submit(slots, userName, password, Platform.textLines[48]);
         }
         else if(command == helpCommand)
         {
            this.state = 4;
            canvas.show(helpForm);
         }
         else if(command != cancelCommand && command != okCommand)
         {
            if(command == applyCommand)
            {
               String newName = entryField.getString();
               if(newName.indexOf('\f') >= 0)
               {
                  newName = stripFormFeeds(newName);
               }
               ((Score)slots.elementAt(selected)).name = newName;
               showMain();
            }
         }
         else
         {
            // Cancel and ok share this branch. In state 8 they cancel the running request; in
            // every other state they return to the table.
            if(this.state == 8)
            {
               session.cancelRequest();
            }
            else if(this.state == 9)
            {
               showMain();
            }
            else
            {
               showMain();
            }
         }
      }
      else
      {
         // yesCommand or noCommand
         if(state == 2)
         {
            // Timer and selection are stopped only on a confirmed reset. Either answer returns to
            // the table.
            if(command == yesCommand)
            {
               resetSlots();
               stopTimer();
            }
            showMain();
         }
         else if(state == 7)
         {
            if(command == yesCommand)
            {
               canvas.show(mainForm);
            }
            else
            {
               showMain();
            }
         }
      }
      repaint();
   }

   /** Displays the result dialog after a {@link AppSettings#submit} call. */
   public void setResult(int result)
   {
      // A result of 2 shows the status page (state 9) and not the result form. It leaves
      // hasPending and the remote texts unchanged.
      if(result == 2)
      {
         showPhase(9);
         return;
      }

      state = 7;
      clearResultForm();

      if(result == 0)
      {
         // Only an HTTP 200 response clears the pending flag. A 401 response offers yes (back to
         // the submission form) or no (back to the table), handled in state 7.
         if(AppSettings.responseCode == 200)
         {
            resultForm.setTitle(Platform.textLines[42]);
            resultForm.append(  Platform.textLines[41]);
            resultForm.append(  session.position);
            resultForm.addCommand(okCommand);
            hasPending = 0;
         }
         else if(AppSettings.responseCode == 401)
         {
            resultForm.setTitle(Platform.textLines[40]);
            resultForm.append(  Platform.textLines[39]);
            resultForm.addCommand(yesCommand);
            resultForm.addCommand(noCommand);
         }
         else
         {
            resultForm.setTitle(Platform.textLines[44]);
            resultForm.append(  Platform.textLines[43]);
            resultForm.addCommand(okCommand);
         }

         // The server-supplied texts are stored only for the active language, and the other
         // languages keep their own.
         helpTexts[Platform.langIndex]  = session.helpInfo;
         loginTexts[Platform.langIndex] = session.loginInfo;
         // A serial held by the session takes priority. Otherwise the locally remembered serial
         // is given to the session.
         if(session.serial != null)
         {
            serial = session.serial;
         }
         else
         {
            session.serial = serial;
         }
         refreshMain();
         refreshHints();
         // Marks the new texts for the next save().
         dirty = true;
      }
      else
      {
         resultForm.setTitle(Platform.textLines[44]);
         resultForm.append(  Platform.textLines[43]);
         resultForm.addCommand(okCommand);
      }

      canvas.show(resultForm);
   }

   /**
    * Deletes from the last item backwards, so the remaining indices stay valid during the loop.
    */
   private void clearForm(Form f)
   {
      for(int i = f.size() - 1; i >= 0; --i)
      {
         f.delete(i);
      }
   }

   /**
    * Any of ok, yes or no may be attached from an earlier result, so all three are removed before
    * the next result adds its own.
    */
   private void clearResultForm()
   {
      clearForm(resultForm);
      resultForm.removeCommand(okCommand);
      resultForm.removeCommand(yesCommand);
      resultForm.removeCommand(noCommand);
   }

   private void refreshMain()
   {
      String loginText = loginTexts[Platform.langIndex] == null
         ? Platform.textLines[46]
         : loginTexts[Platform.langIndex];

      clearForm(mainForm);
      mainForm.append(loginText);
      mainForm.append(userField);
      mainForm.append(passwordField);

      if(userName != null)
      {
         userField.setString(userName);
      }
   }

   private void refreshHints()
   {
      String instructions = helpTexts[Platform.langIndex] == null
         ? Platform.textLines[45]
         : helpTexts[Platform.langIndex];

      clearForm(helpForm);
      helpForm.append(instructions);
   }

   /** Wipes every row and marks the screen dirty for the next save. */
   public void resetSlots()
   {
      for (int i = 0; i < 6; i++)
      {
         ((Score) slots.elementAt(i)).reset();
      }
      dirty      = true;
      // A reset also drops any pending submission, so upload disappears from the table.
      hasPending = 0;
   }

   /** Fire closes the editor while the score table is shown. */
   public void onKeyPressed(int key)
   {
      // FIRE is acted on only while the table is shown.
      if(canvas.getGameAction(key) == Canvas.FIRE && state == 1)
      {
         closeEditor();
      }
   }

   public void onKeyRepeated(int key)
   {
   }

   /** Draws the backdrop and the leaderboard. */
   public void render(Graphics g)
   {
      if(state == 1)
      {
         g.setClip(0, 0, 176, 220);
         // Anchored at its bottom-right corner at (176, 220), the image fills the 176x220 screen.
         g.drawImage(ImageCache.splash, 176, 220, Graphics.BOTTOM | Graphics.RIGHT);
         paintScreen(g);
      }
   }

   private void paintScreen(Graphics g)
   {
      g.setColor(1005312);
      g.setFont(Layout.bodyFont);
      // The dark copy is drawn first and the white copy one pixel down and to
      // the right, so the dark one shows as a shadow.
      g.drawString(Platform.textLines[3], 88, 0, Graphics.TOP | Graphics.HCENTER);

      g.setColor(16777215);
      g.drawString(Platform.textLines[3], 89, 1, Graphics.TOP | Graphics.HCENTER);
      g.setColor(16776960);

      int columns = 3;
      g.setFont(Layout.hintFont);
      for(int i = 0; i < columns; i++)
      {
         // Only the last of the three column headings is
         // right-aligned, to sit over the right-aligned score column.
         int anchor = i == columns - 1 ? Graphics.RIGHT : Graphics.LEFT;
         g.setColor(1005312);
         g.drawString(Platform.textLines[22 + i], Layout.headingPositions[i][0], Layout.headingPositions[i][1], Graphics.TOP | anchor);
         g.setColor(16777215);
         g.drawString(Platform.textLines[22 + i], Layout.headingPositions[i][0] + 1, Layout.headingPositions[i][1] + 1, Graphics.TOP | anchor);
      }

      int lineHeight = 19;
      int count      = slots.size();
      int idx        = Layout.columnPositions[0][0];
      int idy        = Layout.columnPositions[0][1];
      int nx         = Layout.columnPositions[1][0];
      int ny         = Layout.columnPositions[1][1];
      int rx         = Layout.columnPositions[2][0];
      int ry         = Layout.columnPositions[2][1];

      g.setFont(Layout.captionFont);
      int k;
      for(k = 0; k < count; k++)
      {
         Score slot = (Score) slots.elementAt(k);
         g.setColor(16776960);
         if(k == selected)
         {
            // flashIndex advances once per painted frame and wraps over the three palette entries,
            // so the selected row cycles white, yellow, red.
            g.setColor(colors[flashIndex]);
            flashIndex++;
            if(flashIndex >= colors.length)
            {
               flashIndex = 0;
            }
         }
         // 48 is the code of '0', so rows k = 0..5 are labelled '1'..'6'.
         g.drawChar((char)(48 + k + 1), idx, idy, Graphics.TOP | Graphics.LEFT);
         g.drawString(slot.name, nx, ny, Graphics.TOP | Graphics.LEFT);
         // The score text lines up on its right edge and the name on its left edge.
         g.drawString(slot.display, rx, ry, Graphics.TOP | Graphics.RIGHT);
         if(k == selected)
         {
            g.setColor(16776960);
         }
         idy += lineHeight;
         ny += lineHeight;
         ry += lineHeight;
      }
   }

   /**
    * Writes the top-six table, the remembered player name, every
    * per-locale text and the last contact text to "cwhs.dat".
    */
   public void save()
   {
      // Nothing is written unless a score, reset or server result has marked the data as changed.
      if(!dirty)
      {
         return;
      }

      Platform.beginRecordWrite();

      Platform.writeInt(hasPending);

      int k = 6;
      for(int i = 0; i < k; i++)
      {
         Score slot = (Score) slots.elementAt(i);

         Platform.writeInt(slot.points);
         Platform.writeInt(slot.level);
         Platform.writeString(orEmpty(slot.name));
      }

      Platform.writeString(orEmpty(serial));

      k = loginTexts.length;
      for(int i = 0; i < k; i++)
      {
         if(loginTexts[i] == null)
         {
            // A missing text is written as a single space. load() ignores strings of length 2 or
            // less, so the space is read back as "not set" and the default string is used instead.
            Platform.writeString(orEmpty(" "));
         }
         else
         {
            Platform.writeString(orEmpty(loginTexts[i]));
         }
      }

      k = helpTexts.length;
      for(int i = 0; i < k; i++)
      {
         if(helpTexts[i] == null)
         {
            Platform.writeString(orEmpty(" "));
         }
         else
         {
            Platform.writeString(orEmpty(helpTexts[i]));
         }
      }

      Platform.writeString(orEmpty(userName));

      Platform.saveRecord("cwhs.dat");
   }

   /** Restores the score table. Returns silently if nothing was stored yet. */
   public void load()
   {
      if(!Platform.loadRecord("cwhs.dat"))
      {
         return;
      }

      hasPending = Platform.readInt();

      int k = 6;
      for(int i = 0; i < k; i++)
      {
         Score slot = (Score) slots.elementAt(i);
         int   pts  = Platform.readInt();
         // the stored level is skipped
         Platform.readInt();
         slot.update(Platform.readString(), pts);
      }

      String stored = Platform.readString();
      // An empty stored serial leaves both serial and the session's serial as they were.
      if(stored != null && stored.length() != 0)
      {
         serial         = stored;
         session.serial = serial;
      }

      k = loginTexts.length;
      for(int i = 0; i < k; i++)
      {
         String v = Platform.readString();
         // Values of length 2 or less, including the " " placeholder from save(), leave the entry
         // null. The form then falls back to the built-in text.
         if(v != null && v.length() != 0 && v.length() > 2)
         {
            loginTexts[i] = v;
         }
      }

      k = helpTexts.length;
      for(int i = 0; i < k; i++)
      {
         String v = Platform.readString();
         if(v != null && v.length() != 0 && v.length() > 2)
         {
            helpTexts[i] = v;
         }
      }

      String cached = Platform.readString();
      if(cached != null && cached.length() != 0)
      {
         userName = cached;
         userField.setString(userName);
      }

      // The forms are rebuilt only when loaded text exists for the current language. Otherwise
      // they keep the default text already applied.
      if(loginTexts[Platform.langIndex] != null)
      {
         refreshMain();
      }
      if(helpTexts[Platform.langIndex] != null)
      {
         refreshHints();
      }
   }

   private String orEmpty(String s)
   {
      return s == null ? "" : s;
   }

   /**
    * Detaches commands and clears every form. Used during a locale rebuild.
    */
   private void removeForms()
   {
      if(inputForm != null)
      {
         inputForm.removeCommand(applyCommand);
         clearForm(inputForm);
      }
      if(mainForm != null)
      {
         mainForm.removeCommand(sendCommand);
         mainForm.removeCommand(helpCommand);
         mainForm.removeCommand(cancelCommand);
         clearForm(mainForm);
      }
      if(helpForm != null)
      {
         helpForm.removeCommand(backCommand);
         clearForm(helpForm);
      }
      if(promptForm != null)
      {
         promptForm.removeCommand(yesCommand);
         promptForm.removeCommand(noCommand);
         clearForm(promptForm);
      }
      if(resultForm != null)
      {
         clearResultForm();
      }
      if(statusForm != null)
      {
         statusForm.removeCommand(okCommand);
         statusForm.removeCommand(cancelCommand);
         statusForm.removeCommand(backCommand);
         clearForm(statusForm);
      }
   }

   /**
    * Installs commands and listeners on every freshly built form.
    */
   private void wireForms()
   {
      inputForm.addCommand(applyCommand);
      inputForm.setCommandListener(this);

      mainForm.addCommand(sendCommand);
      mainForm.addCommand(helpCommand);
      mainForm.addCommand(cancelCommand);
      mainForm.setCommandListener(this);

      helpForm.addCommand(backCommand);
      helpForm.setCommandListener(this);

      resultForm.setCommandListener(this);

      statusForm.setCommandListener(this);

      promptForm.addCommand(yesCommand);
      promptForm.addCommand(noCommand);
      promptForm.setCommandListener(this);
      promptForm.append(Platform.textLines[36]);
   }

   public void onTick()
   {
      if(state == 1)
      {
         repaint();
      }
   }

   /** Drops any form-feed characters from the text. */
   private String stripFormFeeds(String text)
   {
      StringBuffer sb = new StringBuffer(text.length());
      char c;
      final char FORM_FEED = '\f';
      int i = 0;
      int cnt = text.length();
      for (; i < cnt; ++i)
      {
         c = text.charAt(i);
         if(c != FORM_FEED)
         {
            sb.append(c);
         }
      }
      return sb.toString();
   }

   private void stopTimer()
   {
      // Clearing selected stops show() from reopening name entry, and it stops the blinking in
      // paintScreen.
      this.selected = -1;
      if(this.timer != null)
      {
         this.timer.cancel();
         this.timer = null;
      }
   }

   /** Renders the screen and flushes the canvas. */
   public void repaint()
   {
      render(graphics);
      canvas.flushGraphics();
   }
}
