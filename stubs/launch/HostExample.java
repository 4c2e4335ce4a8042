package launch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.elasticsearch.ElasticsearchException;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.index.query.QueryBuilders;

import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.SendMsgContext;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.extend.es.hook.impl.ConsumeMessageHookESImpl;
import com.ai.aif.msgframe.extend.es.hook.impl.SendMessageHookESImpl;
import com.ai.aif.msgframe.extend.es.utils.EsConnectionPool;

/**
 * Plays the host framework: builds a text message for each argument, calls both send hooks and both
 * consume hooks as the host does, then waits (30 seconds at most) until both trace indices hold the
 * messages and prints their counts.
 */
public class HostExample {

	public static void main(String[] args) throws Exception {
		SendMessageHookESImpl sendHook = new SendMessageHookESImpl();
		ConsumeMessageHookESImpl consumeHook = new ConsumeMessageHookESImpl();
		List<String> ids = new ArrayList<String>();
		for (String text : args) {
			MsgFTextMessage message = new MsgFTextMessage(text);
			message.setMsgId(UUID.randomUUID().toString());
			message.setHeaderAttribute("topic", "example-topic");
			message.setKeys("example-" + ids.size());
			ids.add(message.getMsgId());
			SendMsgContext sent = new SendMsgContext(message, true);
			sendHook.sendMessageBefore(sent);
			sendHook.sendMessageAfter(sent);
			ConsumeMsgContext consumed = new ConsumeMsgContext(message, true);
			consumeHook.consumeMessageBefore(consumed);
			consumeHook.consumeMessageAfter(consumed);
		}
		for (String index : new String[] {"trace_producer_type", "trace_consumer_type"}) {
			System.out.println(index + ": " + count(index, ids) + " of " + ids.size() + " messages");
		}
		// the pooled clients' I/O threads would keep the process alive
		System.exit(0);
	}

	private static long count(String index, List<String> ids) throws InterruptedException {
		long count = 0;
		for (int i = 0; i < 60 && count < ids.size(); i++) {
			Thread.sleep(500);
			RestHighLevelClient client = EsConnectionPool.getInstance().getEsConnection();
			try {
				count = client.count(new CountRequest(index).query(QueryBuilders.termsQuery("msgId", ids)),
						RequestOptions.DEFAULT).getCount();
			} catch (IOException | ElasticsearchException e) {
				// the index is not there yet
			} finally {
				EsConnectionPool.getInstance().returnEsConnection(client);
			}
		}
		return count;
	}
}
