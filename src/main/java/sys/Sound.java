package sys;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound 
{
	public static String status;
	private static InputStream is;
	private static Sound instance;
	private static Player player;

	/**
	 * Only the MP3 attempt records failures in status, so a failed WAV fallback leaves the MP3
	 * message in place.
	 */
	static int play (String fileName, boolean mp3)
	{
		String operation = "";

		try 
		{
			String codage;
			if (mp3) codage = "audio/mpeg";
			else codage = "audio/x-wav";
			instance = new Sound();

			// Any previous player and stream are released first, so only one sound plays at a
			// time.
			if (player != null)
			{
				player.stop();
				player.deallocate();
				player.close();
				player = null;
			}

			if (is != null)
			{
				operation = "close";
				try {is.close();} 
				catch (IOException ioe){if (mp3)status = operation + "ioe";}
				is = null;
			}

			is = instance.getClass().getResourceAsStream(fileName);
			operation = "create";
			// A missing resource gives no stream; it fails like an unreadable one, so the caller's
			// fallback still runs.
			if (is == null) throw new IOException();
			player = Manager.createPlayer(is, codage);
			player.realize();
			player.start();
			long duration = player.getDuration();
			// Unknown duration returns 0, which the caller treats like failure and may retry as
			// WAV.
			if (duration == Player.TIME_UNKNOWN) return 0;
			// microseconds to milliseconds
			duration /= 1000;
			return (int)duration;
		}
		catch (MediaException me) 
		{
			if (mp3) status = "media exception";
			return 0;
		} 
		catch (IOException ioe) 
		{
			if (mp3) status = operation+"ioe";
			return 0;
		}
	}
	
	public static int play (String fileName)
	{
		// Tries fileName plus ".mp3", then ".wav"; 2000 ms is the last resort.
		int duration = play(fileName+".mp3", true);
		// allows fallback to WAV on failure
		if (duration == 0) duration = play(fileName+".wav", false);
		// if still zero, just give it a duration, anyway
		if (duration == 0) duration = 2000;
		return duration;
	}
	
	public static void playWait (String fileName)
	{
		int duration = play(fileName);
		// Blocks the calling thread for the returned duration, e.g. 2000 ms when nothing played.
		try {Thread.sleep(duration);} 
		catch (InterruptedException ie) {}
	}
}
