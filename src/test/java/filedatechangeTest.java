/*
 * Tests the filedatechange program end to end by running it in a child JVM on a temp file whose
 * modification time is fixed before each test. Each test then checks the exit code, the printed
 * output and the file's resulting time. Date and time may each be given alone, and the other part
 * of the old time is kept. Every error exits with 1 and leaves the file unchanged. The last test
 * calls change directly in the test JVM.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import org.junit.Before;
import org.junit.Test;

public class filedatechangeTest
{
  private File f;
  private String out;

  @Before
  public void setUp() throws Exception
  {
    f = File.createTempFile("fdc", ".txt");
    f.deleteOnExit();
    // A known starting time lets the tests tell which part of it was kept.
    f.setLastModified( time("2020-01-02 10:20:30") );
  }

  private static long time( String value ) throws Exception
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
  }

  // Runs the program in a child JVM, as its options and System.exit need.
  private int run( String... args ) throws Exception
  {
    // Four fixed slots hold the java binary, -cp, the classpath and the main class, so run("-f",
    // "x") builds a six-element command.
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "filedatechange";
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Reads all output before waitFor, so the child cannot stall on a full pipe.
    out = new String(p.getInputStream().readAllBytes());
    return p.waitFor();
  }

  @Test
  public void setsDateAndTime() throws Exception
  {
    assertEquals(0, run("-f", f.getPath(), "-d", "2021-03-04", "-t", "05:06:07"));
    assertEquals(time("2021-03-04 05:06:07"), f.lastModified());
  }

  @Test
  public void keepsTimeWhenOnlyDateGiven() throws Exception
  {
    assertEquals(0, run("-f", f.getPath(), "-d", "2021-03-04"));
    assertEquals(time("2021-03-04 10:20:30"), f.lastModified());
  }

  @Test
  public void keepsDateWhenOnlyTimeGiven() throws Exception
  {
    assertEquals(0, run("-f", f.getPath(), "-t", "05:06:07"));
    assertEquals(time("2020-01-02 05:06:07"), f.lastModified());
  }

  @Test
  public void showsUsageWithoutFile() throws Exception
  {
    assertEquals(1, run("-d", "2021-03-04"));
    assertTrue(out, out.contains("usage:"));
  }

  @Test
  public void reportsErrorsAndLeavesFile() throws Exception
  {
    String[][] cases = {
      { "file exists not", "-f", f.getPath() + ".none", "-d", "2021-03-04" },
      { "date and/or time not defined", "-f", f.getPath() },
      { "date can not be parsed", "-f", f.getPath(), "-d", "March" },
      { "time can not be parsed", "-f", f.getPath(), "-t", "noon" },
    };
    for ( String[] c : cases )
    {
      // Drops the expected message at index 0 and passes only the options.
      assertEquals(1, run(java.util.Arrays.copyOfRange(c, 1, c.length)));
      assertTrue(out, out.contains("error: " + c[0] + " !"));
      assertEquals(time("2020-01-02 10:20:30"), f.lastModified());
    }
    // An immutable file refuses a new time, even to root.
    assertEquals(0, new ProcessBuilder("chattr", "+i", f.getPath()).start().waitFor());
    try
    {
      assertEquals(1, run("-f", f.getPath(), "-d", "2021-03-04"));
      assertTrue(out, out.contains("error: can not modify file !"));
    }
    finally
    {
      // Clears the flag so deleteOnExit can remove the file.
      new ProcessBuilder("chattr", "-i", f.getPath()).start().waitFor();
    }
  }

  @Test
  public void changeSetsTimeForCaller() throws Exception
  {
    assertTrue(filedatechange.change(f.getPath(), "2021-03-04", "05:06:07"));
    assertEquals(time("2021-03-04 05:06:07"), f.lastModified());
  }
}
