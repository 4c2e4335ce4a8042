/*
 * Creates and checks Elasticsearch indices and writes trace documents, with clients borrowed from
 * EsConnectionPool and returned in finally blocks. sendDocAsync queues a task on a bounded thread
 * pool; the task fills an EsMessage from the framework message through assembleDoc, then calls
 * sendDoc, which runs checkIndex first. checkIndex caches known index names. Under a lock, it
 * creates a missing index with a mapping derived by reflection from the producer or consumer
 * message class, chosen by the name's suffix.
 */
package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.thread.ThreadFactoryImpl;
import com.ai.aif.msgframe.extend.es.configure.MappingAttribute;
import com.ai.aif.msgframe.extend.es.message.EsConMessage;
import com.ai.aif.msgframe.extend.es.message.EsMessage;
import com.ai.aif.msgframe.extend.es.message.EsProMessage;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.CreateIndexResponse;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.xcontent.XContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndicesUtils extends Utils {

    private static Logger LOG = LoggerFactory.getLogger(IndicesUtils.class);

    private static int NUMBER_OF_SHARDS = 3;            //分片数目
    private static int NUMBER_OF_REPLICAS = 2;          //复制片数目

    /**
     * Index names already found or created, shared by all threads so the existence round trip
     * happens once per name per process.
     */
    private static final Map<String,String> indexMap=new ConcurrentHashMap<String,String>();
    /**
     * Serializes the check-and-create path in checkIndex so two threads do not both create the
     * same index.
     */
    private static final Lock lock = new ReentrantLock();

    /**
     * 判断索引是否存在
     * @param indexName 索引名称
     * @return 是否存在（true：存在  false：不存在）
     */
    public static boolean indexExists(String indexName) {
        GetIndexRequest request = new GetIndexRequest(indexName);
        RestHighLevelClient highLevelClient = EsConnectionPool.getInstance().getEsConnection();
        try {
            // An IOException is logged and reported as false, so callers treat an unreachable
            // cluster as a missing index.
            return highLevelClient.indices().exists(request, RequestOptions.DEFAULT);
        } catch (IOException e) {
            LOG.error("判断索引是否存在时异常", e);
        } finally {
            EsConnectionPool.getInstance().returnEsConnection(highLevelClient);
        }
        return false;
    }

    /**
     * 根据索引名称删除对应索引
     * @param indexName 索引名称
     * @return 总是返回true，异常时只记录日志
     */
    public static boolean deleteIndex(String indexName) {
        DeleteIndexRequest request = new DeleteIndexRequest(indexName);
        RestHighLevelClient highLevelClient = EsConnectionPool.getInstance().getEsConnection();
        try {
            highLevelClient.indices().delete(request, RequestOptions.DEFAULT);
        } catch (IOException e) {
            LOG.error("删除索引时异常", e);
            return true;
        } finally {
            EsConnectionPool.getInstance().returnEsConnection(highLevelClient);
        }
        return true;
    }


    /**
     * 创建索引mapping
     * @param mapping   mapping集合
     * @param indexName 索引名称
     * @return 创建成功时返回true，失败时抛出异常
     * @throws Exception
     */
    public static boolean createIndexMapping(List<MappingAttribute> mapping, String indexName) throws Exception {
        String putMapping = prepareMapping(mapping);
        // The mapping is logged at error level, so it appears whenever error logging is on.
        if (LOG.isErrorEnabled()) {
            LOG.error("创建索引" + indexName + ",mapping=" + putMapping);
        }

        CreateIndexRequest indexRequest = new CreateIndexRequest(indexName);
        // Every index created here gets 3 shards and 2 replicas.
        indexRequest.settings(Settings.builder().put("number_of_replicas", NUMBER_OF_REPLICAS).put("number_of_shards", NUMBER_OF_SHARDS));
        indexRequest.mapping(putMapping, XContentType.JSON);
        RestHighLevelClient highLevelClient = EsConnectionPool.getInstance().getEsConnection();
        try {
            CreateIndexResponse response = highLevelClient.indices().create(indexRequest, RequestOptions.DEFAULT);
            // A create that is not acknowledged becomes an exception; the finally block still
            // returns the client.
            if (!response.isAcknowledged()) {
                throw new Exception("索引" + indexName + "已存在");
            }
        } finally {
            EsConnectionPool.getInstance().returnEsConnection(highLevelClient);
        }
        return true;
    }

    /**
     * 向指定索引建立文档
     * @param indexName 索引名称
     * @param type      type值
     * @param message   报文内容
     * @return 总是返回true，异常时只记录日志
     */
    public static boolean sendDoc(String indexName, String type, EsMessage message) {
        // checkIndex logs creation errors instead of throwing them, so the write is attempted
        // either way.
        checkIndex(indexName);
        // No document id is set, so Elasticsearch generates one and each call adds a new document.
        IndexRequest indexRequest = new IndexRequest(indexName, type);
        // Serialized with fastjson, so the message's getters decide the document fields.
        String jsonStr = JSON.toJSONString(message);
        indexRequest.source(jsonStr, XContentType.JSON);
        RestHighLevelClient highLevelClient = EsConnectionPool.getInstance().getEsConnection();
        try {
            highLevelClient.index(indexRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            LOG.error("添加索引文档时异常", e);
            return true;
        } finally {
            EsConnectionPool.getInstance().returnEsConnection(highLevelClient);
        }
        return true;
    }

    /**
     * 异步发送ES报文
     */
    private static int defaultCoreSize = 20; //默认核心线程数
    private static int defaultMaxSize = 50;  //默认最大线程数
    private static int defaultQueueSize=2000;   //默认队列数

    private static ThreadPoolExecutor threadPoolExecutor = null;


    static {
        // Runs once at class initialization, before any sendDocAsync call can reach
        // threadPoolExecutor.
        if (threadPoolExecutor == null ){
            synchronized (IndicesUtils.class) {
                if (threadPoolExecutor == null) {
                    BlockingQueue<Runnable> msgContentQueue = new ArrayBlockingQueue<Runnable>(defaultQueueSize);

                    RejectedExecutionHandler handler = new RejectedExecutionHandler() {

                        // Called when the 2000-slot queue is full and all 50 threads are busy; the
                        // task is dropped after the pool state is logged, and the caller is not
                        // told.
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (LOG.isErrorEnabled()) {
                                LOG.error("ActiveCount=" + executor.getActiveCount());
                                LOG.error("CorePoolSize=" + executor.getCorePoolSize());
                                LOG.error("MaximumPoolSize=" + executor.getMaximumPoolSize());
                                LOG.error("TaskCount=" + executor.getTaskCount());
                            }
                            LOG.error("异步发送ES报文失败，缓存队列可能已满，无法继缓存收消息，队列当前容量为:" + executor.getQueue().size());
                        }
                    };

                    // Threads beyond the 20 core threads start only once the queue is full, and
                    // with a keep-alive of 0 they end as soon as they go idle.
                    threadPoolExecutor = new ThreadPoolExecutor(defaultCoreSize, defaultMaxSize, 0, TimeUnit.SECONDS, msgContentQueue, new ThreadFactoryImpl("EsSendThread"), handler);
                }
            }
        }
    }


    public static void sendDocAsync(final EsMessage message, String index, String type, MsgFMessage msgMessage) {
        // Index and type are joined with an underscore, e.g. "msgtrace" and "producer_type" give
        // "msgtrace_producer_type", whose suffix selects the producer mapping.
        threadPoolExecutor.execute(getAction(index+"_"+type,message,msgMessage));
    }

    private static <T extends EsMessage> Runnable getAction(final String indexName, final T message, final MsgFMessage msgMessage) {
        return new Runnable() {
            public void run() {
                // Every document goes under the "_doc" type; the type passed to sendDocAsync only
                // shapes the index name. If no client can be borrowed, the RuntimeException ends
                // the task before the success log.
                sendDoc(indexName, "_doc", assembleDoc(indexName, message, msgMessage));
                LOG.info("向" + indexName + "写入数据成功!");
            }
        };
    }

    /**
     * 校验索引，没有则创建对应的索引
     * @param indexName 索引名称
     */
    public static boolean checkIndex(String indexName) {
        // Lock-free fast path for cached names; the check is repeated after locking because
        // another thread may have added the name in the meantime.
        if (indexMap.containsKey(indexName)) {
            return true;
        }
        try {
            lock.lock();
            if (indexMap.containsKey(indexName)) {
                return true;
            }
            if (indexExists(indexName)) {
                indexMap.put(indexName, indexName);
                return true;
            }
            try {
                // A name ending in neither suffix creates nothing but is still cached below as
                // known.
                if (indexName.endsWith(ConstUtils.PRODUCER_TYPE)) { //生产者索引
                    List<MappingAttribute> producerMapping = getMappingAttribute(EsProMessage.class);
                    createIndexMapping(producerMapping, indexName);
                } else if (indexName.endsWith(ConstUtils.CONSUMER_TYPE)) {   //消费者索引
                    List<MappingAttribute> consumerMapping = getMappingAttribute(EsConMessage.class);
                    createIndexMapping(consumerMapping, indexName);
                }
                // Reached only when creation did not throw; after a failure the name stays
                // uncached, so a later call tries again.
                indexMap.put(indexName, indexName);
            } catch (Exception e) {
                LOG.error("createIndex：" + indexName + "时出现异常", e);
            }
        } finally {
            lock.unlock();
        }
        // Returns true in every case, including a failed creation, which is only logged.
        return true;
    }


}
