/* Stand-in for NetKernel's HDS builder. */
package org.netkernel.layer0.representation.impl;

import java.util.HashMap;
import java.util.Map;

import org.netkernel.layer0.representation.IHDSNode;

public class HDSBuilder
{
	private final Map<String, Object> values = new HashMap<>();
	private String path = "";

	public void pushNode(String name)
	{
		path += "/" + name;
	}

	public void addNode(String name, Object value)
	{
		values.put(path + "/" + name, value);
	}

	public void popNode()
	{
		path = path.substring(0, path.lastIndexOf('/'));
	}

	/**
	 * Lookups match only exact stored paths, not XPath as in NetKernel.
	 */
	public IHDSNode getRoot()
	{
		return values::get;
	}
}
