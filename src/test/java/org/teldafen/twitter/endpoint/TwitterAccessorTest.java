/*
 * Drives TwitterAccessor through the in-memory stub context. Each serve call builds a request with
 * an activeType, a fixed message that needs escaping and an optional config, then runs onSource.
 * It then checks that every HTTP state the accessor created was deleted again. Posted statuses
 * stay in a static list shared across calls and tests, so assertions check only the newest
 * entries.
 */
package org.teldafen.twitter.endpoint;

import static org.junit.Assert.*;

import org.junit.Test;
import org.netkernel.layer0.nkf.INKFRequest;
import org.netkernel.layer0.nkf.INKFRequestContext;

public class TwitterAccessorTest
{
	private INKFRequestContext serve(String type, String config) throws Exception
	{
		INKFRequest request = new INKFRequest();
		request.addArgument("activeType", type);
		request.addArgumentByValue("message", "a & <b>");
		if (config != null)
		{
			request.addArgument("config", config);
		}
		INKFRequestContext context = new INKFRequestContext(request);
		new TwitterAccessor().onSource(context);
		assertTrue(INKFRequestContext.states.isEmpty());
		return context;
	}

	@Test
	public void updatePostsStatusWithLowerCasedFormat() throws Exception
	{
		INKFRequestContext context = serve("twitterUpdate/XML", null);
		assertEquals("text/xml", context.mimeType);
		// The stub XML-escapes only & and <, so the > of <b> stays literal.
		assertEquals("<statuses><status>yourname: a &amp; &lt;b></status></statuses>", context.representation);
	}

	@Test
	public void friendsReadsTimelineNewestFirst() throws Exception
	{
		assertThrows(Exception.class, () -> serve("twitterFriends", null));
		serve("twitterUpdate/json", null);
		assertEquals("text/plain", serve("twitterUpdate/json", "res:/etc/OtherConfig.xml").mimeType);
		INKFRequestContext context = serve("twitterFriends/json", null);
		assertEquals("text/plain", context.mimeType);
		// Each post goes to the front of the list, so the post made under the other config comes
		// before the earlier one.
		assertTrue(((String) context.representation).startsWith("[\"other: a & <b>\",\"yourname: a & <b>\""));
		assertEquals("text/xml", serve("twitterFriends/rss", null).mimeType);
	}
}
