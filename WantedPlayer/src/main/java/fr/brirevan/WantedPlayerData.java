/*
 * Holds one bounty: a two-slot array with the sender (a UUID string or "Console") at index 0 and
 * the target's UUID string at index 1, plus the integer amount.
 */
package fr.brirevan;

public class WantedPlayerData {
	
	private String[] uuids = new String[2];
	private int value;
	
	public WantedPlayerData(String sender, String target, int amount)
	{
		this.uuids[0] = sender;
		this.uuids[1] = target;
		this.value = amount;
	}

	public int getValue() 
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
	
	/**
	 * Returns the internal array itself, so writes to it change this entry.
	 */
	public String[] getUuids()
	{
		return uuids;
	}
	
	public void setUuids(String[] tab)
	{
		uuids = tab;
	}
	
	public String getUuids1()
	{
		return uuids[0];
	}
	
	public void setUuids1(String sender)
	{
		this.uuids[0] = sender;
	}
	
	public String getUuids2()
	{
		return uuids[1];
	}
	
	public void setUuids2(String target)
	{
		this.uuids[1] = target;
	}

}
