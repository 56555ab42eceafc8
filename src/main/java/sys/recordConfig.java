/*
 * Loads name-value settings from a named record store into a memory list, answers lookups from
 * that list, and appends new settings to the store. getAppSettings must run first, since it opens
 * the store and creates the list. Store errors are swallowed silently.
 */
package sys;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class recordConfig
{
	private static RecordStore recordStore;
	private static Vector appSettings;

	public static void getAppSettings(String recordName)
	{
		appSettings = new Vector();
		try
		{
			recordStore = RecordStore.openRecordStore(recordName, true);
			RecordEnumeration recEnum = recordStore.enumerateRecords( null, null, false);
			while (recEnum.hasNextElement())
			{
				int settingId = recEnum.nextRecordId();
				byte[] data = recordStore.getRecord(settingId);
				AppSetting setting = AppSetting.deserialize(data);
				// Records that deserialize to null are skipped.
				if (setting != null) appSettings.addElement(setting);
			}
			recEnum.destroy();
		}
		catch (RecordStoreException r)
		{
		}
		catch (SecurityException e) 
		{
		}
	}

	public static void addSetting(String name, String value)
	{
		try
		{
			AppSetting as = new AppSetting(name, value);
			byte[] data = as.serialize();
			// Written to the store only; getSetting sees it after a reload.
			recordStore.addRecord(data, 0, data.length);
		}
		catch (RecordStoreException rsExc) {}
	}

	public static String getSetting(String name)
	{
		AppSetting setting;
		for (int i = 0; i < appSettings.size(); i++)
		{
			setting = (AppSetting) appSettings.elementAt(i);
			// With duplicate names, the first enumerated wins.
			if (setting.getName().equals(name)) return setting.getValue();
		}
		return null;
	}

	public static void close()
	{
		try{recordStore.closeRecordStore();}catch (RecordStoreException rsExc){}
	}
}
