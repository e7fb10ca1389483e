/* Stand-in for NetKernel's HDS node. */
package org.netkernel.layer0.representation;

public interface IHDSNode
{
	Object getFirstValue(String xpath) throws Exception;
}
