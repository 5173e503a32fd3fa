/*
 * Stand-in for the Vserv ad SDK's VservManager, which no registry serves.
 * It shows no ad: at the start it hands the start straight back to the
 * MIDlet, at the end it ends the MIDlet.
 */
import java.util.Hashtable;

public class VservManager {

    private GameMIDlet midlet;

    public VservManager(GameMIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
