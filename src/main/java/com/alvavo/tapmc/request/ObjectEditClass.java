/*
 * Describes one editable column for PostRequest's required-field check: a column name, either a
 * numeric id and text or an id name used to build the prompt resource name, and whether the column
 * must be filled.
 */
package com.alvavo.tapmc.request;

public class ObjectEditClass
{
	private int _id = 0;
	private int _text = 0;
	private String _name;
	private String _idName;
	public boolean _request = false;
	
	/**
	 * This constructor leaves _idName null, so checkEdit would build the prompt name
	 * "please_input_null".
	 */
	public ObjectEditClass(int id, int text, String name, boolean request)
	{
		_id = id;
		_text = text;
		_name = name;
		_request = request;
	}
	public ObjectEditClass(String idName, String name, boolean request)
	{
		_idName = idName;
		_name = name;
		_request = request;
	}
	public int getId()
	{
		return _id;
	}
	public void setId(int id)
	{
		_id = id;
	}
	public int getText()
	{
		return _text;
	}
	public String getName()
	{
		return _name;
	}
	public String getIdName()
	{
		return _idName;
	}
	public boolean getRequest()
	{
		return _request;
	}
}
