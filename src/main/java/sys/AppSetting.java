package sys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One named setting, stored as one record: the name then the value, each as UTF.
 */
public class AppSetting
{
	private String name;
	private String value;

	public AppSetting(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public byte[] serialize()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try
		{
			dos.writeUTF(name);
			dos.writeUTF(value);
		}
		catch (IOException ioe) {}
		return bos.toByteArray();
	}

	/**
	 * Returns null when the bytes do not hold a name and a value.
	 */
	public static AppSetting deserialize(byte[] data)
	{
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			// Arguments are evaluated left to right, so the first string read becomes the name;
			// bytes after the value are ignored.
			return new AppSetting(dis.readUTF(), dis.readUTF());
		}
		catch (IOException ioe)
		{
			// Data too short for two strings, such as a single byte, ends in an EOFException here.
			return null;
		}
	}
}
