/*
 * Chooses menu entry 4 and waits until the emulator's current MIDlet is its Launcher, which shows
 * the game has ended.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest extends MidletHarness {
  @Test
  public void exitEndsTheMidletAndTheEmulatorGoesBackToItsLauncher() throws Exception {
    choose( launchToMenu(), 4 );
    waitFor( "the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher );
  }
}
