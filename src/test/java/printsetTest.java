/*
 * JUnit tests drive the printset applet: each start sets user.home to a temporary folder, attaches
 * a proxy AppletStub, calls init and polls until the applet reports output ready, then returns the
 * path of the jw_pdf.opt file it may have written. Other tests run the class's main in a separate
 * JVM, or call createFile and createHomeDir directly.
 */
import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class printsetTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // Starts the applet as its host does: user.home first, then the stub that answers "option".
  File start(final File home, final String option) throws Exception {
    System.setProperty("user.home", home.getPath());
    printset applet = new printset();
    applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { AppletStub.class },
        (proxy, method, args) -> method.getName().equals("getParameter") ? option : null));
    // The flag is static, so a true left by an earlier run would end the wait at once.
    printset.outputready = false;
    applet.init();
    // Waits at most 100 × 50 ms, about five seconds, before the assertion fails.
    for (int i = 0; i < 100 && !applet.getoutputready(); i++) {
      Thread.sleep(50);
    }
    assertTrue(applet.getoutputready());
    return new File(home, "TsWebPrint/jw_pdf.opt");
  }

  String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()));
  }

  @Test
  public void startWritesOptionAndFolders() throws Exception {
    File home = tmp.newFolder();
    assertEquals("12", read(start(home, "12")));
    for (String dir : new String[] { "TsWebPrint/ssl", "TsWebPrint/icepdf", "TsWebPrint/temp", ".icesoft/icepdf-viewer" }) {
      assertTrue(dir, new File(home, dir).isDirectory());
    }
    // A second start in the same home must replace "12" with "3".
    assertEquals("3", read(start(home, "3")));
  }

  @Test
  public void mainWritesNothing() throws Exception {
    File home = tmp.newFolder();
    // A separate JVM lets -Duser.home point main at the empty folder without touching this JVM's
    // property.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
        "-cp", new File(printset.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
        "printset").inheritIO().start();
    assertEquals(0, p.waitFor());
    assertEquals(0, home.list().length);
  }

  @Test
  public void longerCodesComeFirst() throws Exception {
    assertEquals("11", read(start(tmp.newFolder(), "11")));
    assertEquals("13", read(start(tmp.newFolder(), "13")));
  }

  @Test
  public void unknownOrMissingOptionWritesNothing() throws Exception {
    assertFalse(start(tmp.newFolder(), "9").exists());
    assertFalse(start(tmp.newFolder(), null).exists());
  }

  @Test
  public void createFileKeepsExistingAndFailsInMissingFolder() throws Exception {
    File file = tmp.newFile();
    Files.write(file.toPath(), "old".getBytes());
    // With false, the existing file keeps "old" but the call still returns true.
    assertTrue(printset.createFile(file.getPath(), "new", false));
    assertEquals("old", read(file));
    assertFalse(printset.createFile(new File(tmp.getRoot(), "missing/jw_pdf.opt").getPath(), "1", true));
  }

  @Test
  public void createHomeDirOnBlankNameCreatesNothing() throws Exception {
    printset applet = new printset();
    assertTrue(applet.createHomeDir(""));
    assertTrue(applet.createHomeDir(" "));
    // A blank name must not leave a folder called " " in the working directory.
    assertFalse(new File(" ").exists());
  }
}
