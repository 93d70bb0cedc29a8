/*
 * Shows the help text in a form and goes back to the menu canvas when its back command is used.
 * refresh rebuilds the title, help text and back command only when Platform.langIndex differs from
 * the language the form was last built for, then makes the form current. The back command makes
 * the canvas current and then calls handleMenuChoice(0).
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class OptionsForm implements CommandListener {

    private Form form;
    private CasinoCanvas canvas;
    private Command backCommand;
    private String title;
    /**
     * Language index the texts were last built for; refresh compares it with Platform.langIndex.
     */
    private int language;

    public OptionsForm(CasinoCanvas canvas) {
        this.canvas = canvas;

        this.language = Platform.langIndex;
        this.title = Platform.textLines[4];
        this.backCommand = new Command(Platform.textLines[21], Command.BACK, 1);
        this.form = new Form(this.title);

        this.form.append(Platform.helpText);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
    }

    public void refresh() {
        // rebuild the texts when the language has changed
        if (language != Platform.langIndex) {
            this.form.removeCommand(this.backCommand);
            this.clearForm();
            this.title = Platform.textLines[4];
            this.form.setTitle(this.title);
            this.backCommand = new Command(Platform.textLines[21],
                    Command.BACK, 1);
            this.form.append(Platform.helpText);
            this.form.addCommand(this.backCommand);
            this.form.setCommandListener(this);
            this.language = Platform.langIndex;
        }
        this.canvas.show(this.form);
    }

    private void clearForm() {
        // Always deletes index 0, since each delete shifts the remaining items down, until the
        // form is empty.
        while (this.form.size() > 0) {
            this.form.delete(0);
        }
    }

    public void commandAction(Command command, Displayable form) {
        if (command == this.backCommand) {
            // The canvas must be current again before handleMenuChoice(0) redraws the menu on it.
            this.canvas.show(this.canvas);
            this.canvas.handleMenuChoice(0);
        }
    }

}
