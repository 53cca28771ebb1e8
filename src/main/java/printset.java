/*
 * Prepares per-user folders under the home directory and records a print option in a small text
 * file, running as an applet or from main. init starts a background thread that runs
 * startmyapplet. It creates the folders, reads the "option" parameter and writes the matching code
 * to jw_pdf.opt. It then raises the static outputready flag, which getoutputready lets other code
 * poll.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class printset extends Applet {

  boolean runAsMain = false;
  String printopt = "0";
  String USERPROFILE = System.getProperty("user.home");
  String S = System.getProperty ("file.separator");
  String pdfprintpath = USERPROFILE + S + "TsWebPrint";
  String tempPdfPath = USERPROFILE + S + "TsWebPrint" + S + "temp";
  /**
   * Static and volatile so that the write from the background thread is seen by any thread calling
   * getoutputready.
   */
  static public volatile boolean outputready = false;
  String HomeDir = "";
  
  /**
   * When force is false and the file exists, returns true without writing; with force true the
   * stream truncates and overwrites it. Returns false on any IOException, after printing the
   * error.
   */
  public static boolean createFile(final String fileName, final String toWrite, final boolean force)
  {
     final File f = new File(fileName);
     if (!force && f.exists())
        return true;
     try
     {
        f.createNewFile();
        final FileOutputStream out = new FileOutputStream(f);
        try
        {
           if (!f.exists())
           {
              System.out.println("Error while creating file.");
              return false;
           }
           // Bytes use the platform default charset.
           out.write(toWrite.getBytes());
           out.flush();
        }
        finally
        {
           out.close();
        }
        return true;
     }
     catch (final IOException e)
     {
        System.err.println(e.toString());
        return false;
     }
  }
  
  /**
   * The parameter shadows the field, so only a successful call changes this.HomeDir, which keeps
   * the path with a trailing separator. Null or blank input returns true with no effect.
   */
  public boolean createHomeDir(String HomeDir) {
    if (HomeDir == null || HomeDir.trim().length() == 0) {
      return true;
    }
    if (HomeDir != null && !HomeDir.endsWith(File.separator)) {
      HomeDir += File.separator;
    }
    try {
      // Adds a separator if one is missing, then strips the last character to get the directory
      // itself; for example "a/b" becomes "a/b/" and then "a/b".
      final File dir = new File(HomeDir.substring(0, HomeDir.length() - 1));
      if (!dir.exists()) {
        try {
          dir.mkdirs();
        } catch (final Throwable e) {
          System.out.println("Could not create home directory.");
          HomeDir = null;
          return false;
        }
      }
    } catch (final Throwable e) {
      System.out.println("Can't access local file system.");
      HomeDir = null;
      return false;
    }
    this.HomeDir = HomeDir;
    return true;
  }

  public String getMyParam(String value) {
	    // A missing or empty parameter is turned into "".
	    String parameter = getParameter(value);
	    if (parameter != null && parameter.length() > 0) {
	      return parameter;
	    } else {
	      return "";
	    }
	  }

  public boolean getoutputready() {
    return outputready;
  }

  public void init() {
    try {
      // The file work runs on its own thread so that init returns at once; any exception while
      // starting the thread is dropped.
      Thread output = new Thread() {
        public void run() {
          startmyapplet();
        }
      };
      output.start();
    } catch (Exception e) {
    }
  }

  public static void main(String argv[]) throws Exception
  {
    printset appl = new printset();
    appl.runAsMain = true;
    appl.init();
    System.exit(0);
  }

  public void paint(Graphics g) {
  }

  /* need to make sure the base path exists first !!! */
  public void startmyapplet() {
	  
    // When started from main, the guard skips the parameter lookup and all file work.
    if (!runAsMain) {
      
      createHomeDir(pdfprintpath);
      createHomeDir(pdfprintpath+S+"ssl");
      createHomeDir(pdfprintpath+S+"icepdf");
      createHomeDir(tempPdfPath);
      
      createHomeDir(USERPROFILE + S + ".icesoft");
      createHomeDir(USERPROFILE + S + ".icesoft" + S + "icepdf-viewer");

      String myFile = pdfprintpath + S + "jw_pdf.opt";
      printopt = getMyParam("option");

      // The two-digit codes are tested before "1", or "12" would match "1"; "14" still writes "1".
      // A value matching no prefix writes nothing, yet outputready is still set.
      if (printopt.startsWith("11")) {
          createFile(myFile, "11", true);
           System.out.println("printset: 11");
      }  else
       if (printopt.startsWith("12")) {
          createFile(myFile, "12", true);
           System.out.println("printset: 12");
      }  else	  
      if (printopt.startsWith("13")) {
          createFile(myFile, "13", true);
           System.out.println("printset: 13");
      } else
     if (printopt.startsWith("5")) {
    	 createFile(myFile,"5", true);
          System.out.println("printset: 5");
      }  else
      if (printopt.startsWith("6")) {
    	createFile(myFile, "6", true);
        System.out.println("printset: 6");
      } else 
        if (printopt.startsWith("0")) {
        createFile(myFile, "0", true);
         System.out.println("printset: 0");
      } else
       if (printopt.startsWith("1")) {
          createFile(myFile, "1", true);
           System.out.println("printset: 1");
      }  else
       if (printopt.startsWith("2")) {
          createFile(myFile, "2", true);
           System.out.println("printset: 2");
      }  else  
       if (printopt.startsWith("3")) {
          createFile(myFile, "3", true);
           System.out.println("printset: 3");
      }  else    
       if (printopt.startsWith("4")) {
          createFile(myFile,"4", true);
           System.out.println("printset: 4");
      }
      
      outputready = true;
    }
  }
}
