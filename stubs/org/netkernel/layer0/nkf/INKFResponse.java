/* Stand-in for NetKernel's response. */
package org.netkernel.layer0.nkf;

public interface INKFResponse
{
	void setMimeType(String mimeType);
}
