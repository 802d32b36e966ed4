/*
 * Maps each dash-prefixed argument, minus its dash, to the argument after it; a repeated option
 * keeps its last value.
 */
package ch.infogrips.util;

import java.util.Hashtable;

/**
 *
 * Reads command line options: "-x value" maps "x" to "value".
 *
 */
public class ArgumentUtil
{

  public static Hashtable getArguments( String[] argv )
  {
    Hashtable args = new Hashtable();
    for ( int i = 0; i + 1 < argv.length; i++ )
    {
      if ( argv[i].startsWith("-") )
      {
        // The pre-increment consumes the value, so it is never read as an option itself.
        args.put( argv[i].substring(1), argv[++i] );
      }
    }
    return args;
  }
}
