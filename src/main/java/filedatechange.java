/*
 * Sets a file's last-modified timestamp from the command line. main reads the -f, -d and -t
 * options through ArgumentUtil, stops with usage or error text when no file or neither date nor
 * time is given, and then calls change. change checks each given part by parsing it, uses the
 * file's current date or time for any part that is missing, joins the two parts into one date-time
 * string, parses that, and writes the result with setLastModified. The exit code is 0 on success
 * and 1 on any error.
 */
import ch.infogrips.util.ArgumentUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 *
 * Datei Datum Änderung
 *
 */
public class filedatechange
{

  /**
   * Prints the option syntax and ends the JVM with exit code 1; main calls it when the -f option
   * is absent.
   */
  private static void showUsage()
  {  
    System.out.println("filedatechange Version 1.0, (c) Example Software Ltd"); 
    System.out.println(""); 
    System.out.println("usage:"); 
    System.out.println("java -jar filedatechange.jar \\"); 
    System.out.println("          -f < file> \\");
    System.out.println("          -d yyyy-mm-dd (date) \\");
    System.out.println("          -t hh:mm:ss   (time) \\");
    System.out.println(""); 
    System.exit(1);
  }
  
  /**
   * Prints the message and ends the JVM with exit code 1, so the return statements after each call
   * in change are not reached.
   */
  private static void showError( String error ) 
  {
    System.out.println("filedatechange Version 1.0, (c) Example Software Ltd"); 
    System.out.println("error: "+error+" !"); 
    System.exit(1);
  }

  /**
   * Returns true only after the new timestamp has been written; a null date or time keeps that
   * part of the file's current timestamp.
   */
  public static boolean change( String file, String newdate, String newtime )
  { 

        String dateformat  =  "yyyy-MM-dd";
        String timeformat  =  "HH:mm:ss";
        
        boolean status = false;
        
        File f = new File(file);
        if ( f.exists() == false ) 
        {
          showError("file exists not");

          return status;
        }
        
        // The current modification time supplies the date or time part that was not given.
        Date date = new Date(f.lastModified());

        SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
        String olddate = sdf.format(date);
        sdf = new SimpleDateFormat(timeformat);
        String oldtime = sdf.format(date);

        String value = "";

        // This parse only checks the input; the combined parse below replaces the Date it
        // produces.
        if ( newdate != null )
        {
          try 
          {
            sdf = new SimpleDateFormat(dateformat);
            date = sdf.parse(newdate);            
          }
          catch(Exception e)
          {
            showError("date can not be parsed");
            return status;
          }
          value = value + " " + newdate;
        }
        else
        {
          value = value + " " + olddate;
        }

        if ( newtime != null )
        {
          try 
          {
            sdf = new SimpleDateFormat(timeformat);
            date = sdf.parse(newtime);            
          }
          catch(Exception e)
          {
            showError("time can not be parsed");
            return status;
          }
          value = value + " " + newtime;
        }
        else
        {
          value = value + " " + oldtime;
        }

        // For example, with only -t 08:15:00 given, value holds the file's current yyyy-MM-dd
        // date, a space and 08:15:00, matching the combined pattern.
        try 
        {
          sdf = new SimpleDateFormat( dateformat + " " + timeformat );
          date = sdf.parse( value );            
        }
        catch(Exception e)
        {
          showError("date and/or time can not be parsed");
          return status;
        }

        try 
        {
          // A false result is turned into an exception so that it takes the same error path as a
          // thrown one.
          if ( f.setLastModified( date.getTime() ) == false ) throw new Exception("not modified");
        }
        catch(Exception e)
        {
          showError("can not modify file");
          return status;
        }
              
        return true;
  }

  public static void main(String[] argv)
  {
    boolean status = true;
  
    Hashtable args = ArgumentUtil.getArguments( argv );
    if ( args.get("f") == null ) 
    {
      showUsage();
    }
    String file = (String) args.get("f");
    String date = (String) args.get("d");
    String time = (String) args.get("t");
    
    // With neither option given there is nothing to change.
    if ( date == null && time == null ) 
    {
      showError("date and/or time not defined");
    }
    
   	// status is still true here, so change always runs.
   	if ( status ) status = change( file, date, time );
    
	  if ( status )
	  {
  	  System.exit(0);
  	}
  	else
	  {
	    System.exit(1);
  	}

  }
}
