// Stand-in for the phone game engine's record store (the engine cannot be had): records 1..n per
// name, kept in the file <name>.rs of the folder named by the system property recordstore.dir
// (default "records" under the working directory), so saves outlive the program.
package com.game.Engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RecordStore
{
	private final File m_file;
	private final Vector m_records = new Vector();

	private RecordStore(File file)
	{
		m_file = file;
	}

	public static RecordStore openRecordStore(String name, boolean createIfMissing) throws IOException
	{
		File dir = new File(System.getProperty("recordstore.dir", "records"));
		RecordStore rs = new RecordStore(new File(dir, name + ".rs"));
		if(rs.m_file.exists())
		{
			DataInputStream in = new DataInputStream(new FileInputStream(rs.m_file));
			try
			{
				int n = in.readInt();
				for(int i = 0;i < n;i++)
				{
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.m_records.addElement(data);
				}
			}
			finally
			{
				in.close();
			}
		}
		else if(!createIfMissing)
			throw new IOException("no record store " + name);
		else
			rs.write();
		return rs;
	}

	public int getNumRecords()
	{
		return m_records.size();
	}

	public byte[] getRecord(int id) throws IOException
	{
		if(id < 1 || id > m_records.size())
			throw new IOException("no record " + id);
		return ((byte[])m_records.elementAt(id - 1)).clone();
	}

	public int addRecord(byte[] data, int off, int len) throws IOException
	{
		m_records.addElement(copy(data, off, len));
		write();
		return m_records.size();
	}

	public void setRecord(int id, byte[] data, int off, int len) throws IOException
	{
		if(id < 1 || id > m_records.size())
			throw new IOException("no record " + id);
		m_records.setElementAt(copy(data, off, len), id - 1);
		write();
	}

	public void closeRecordStore() {}

	private static byte[] copy(byte[] data, int off, int len)
	{
		byte[] b = new byte[len];
		System.arraycopy(data, off, b, 0, len);
		return b;
	}

	private void write() throws IOException
	{
		m_file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(m_file));
		try
		{
			out.writeInt(m_records.size());
			for(int i = 0;i < m_records.size();i++)
			{
				byte[] data = (byte[])m_records.elementAt(i);
				out.writeInt(data.length);
				out.write(data);
			}
		}
		finally
		{
			out.close();
		}
	}
}
