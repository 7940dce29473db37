/*
 * Holds ints in an array that grows when full; push appends, remove shifts the later entries one
 * place left, and clear only resets the count.
 */
package com.ixtafen.Other;

/**
 * Growable list of ints.
 */
public class CIntStack
{
	private int[] m_data;
	private int m_size;

	public CIntStack(int capacity)
	{
		m_data = new int[capacity];
	}

	public void push(int v)
	{
		if (m_size == m_data.length)
		{
			// Doubling plus one lets a capacity of 0 grow: 0 becomes 1, then 3, then 7.
			int[] temp = new int[m_data.length * 2 + 1];
			System.arraycopy(m_data, 0, temp, 0, m_size);
			m_data = temp;
		}
		m_data[m_size++] = v;
	}

	public int at(int i)
	{
		return m_data[i];
	}

	public int size()
	{
		return m_size;
	}

	public void remove(int index)
	{
		System.arraycopy(m_data, index + 1, m_data, index, m_size - index - 1);
		m_size--;
	}

	public void clear()
	{
		m_size = 0;
	}
}
