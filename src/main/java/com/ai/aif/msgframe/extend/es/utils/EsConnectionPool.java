/*
 * Keeps a process-wide pool of Elasticsearch high-level REST clients. The constructor picks a REST
 * client builder: either a vendor client set up from the folder holding esParams.properties on the
 * classpath, or host:port entries from the configured URL list. It then wraps that builder in a
 * commons-pool factory, so every pooled client is built from the same builder. Callers take the
 * shared instance, borrow a client with getEsConnection and must give it back through
 * returnEsConnection; IndicesUtils does this in finally blocks. reInit swaps the shared instance
 * for a newly built one and closes the old pool.
 */
package com.ai.aif.msgframe.extend.es.utils;

import com.ai.aif.msgframe.extend.es.configure.EsConfig;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.hwclient.HwRestClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EsConnectionPool {

    private static final Logger logger = LoggerFactory
            .getLogger(EsConnectionPool.class);
    private GenericObjectPool<RestHighLevelClient> esPool = null;
    private RestClientBuilder restClientBuilder = null;
    private Exception initError = null;

    /**
     * Built eagerly when the class loads, so the configuration must be readable by then; reInit
     * replaces this reference.
     */
    private static EsConnectionPool POOL = new EsConnectionPool();

    public static EsConnectionPool getInstance() {
        return POOL;
    }

    /**
     * If any setup step fails, the error is logged and kept, esPool stays null, and every later
     * borrow throws with that error as its cause.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public EsConnectionPool() {

            // 配置连接池
            GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
            poolConfig.setMinIdle(2); // 连接池中最小空闲的连接数
            poolConfig.setMaxIdle(10); // 连接池最大空闲连接数
            poolConfig.setMaxTotal(10); // 连接池中最大连接数
            poolConfig.setTimeBetweenEvictionRunsMillis(20000); // 隔多长时间检查一次连接池大小（毫秒）
            poolConfig.setNumTestsPerEvictionRun(-1); // 每次检查连接池的数量 -1为全部
            poolConfig.setMinEvictableIdleTimeMillis(-1); // 被空闲线程回收之前的最小空闲时间，-1为永远不回收
            // Idle clients beyond the minimum of 2 may be evicted after 5 minutes (300000 ms) of
            // idleness, checked every 20 seconds.
            poolConfig.setSoftMinEvictableIdleTimeMillis(300000);

        try {
            // The comparison ignores case and handles null, so any other provider value, including
            // none, takes the URL-list branch.
            if (StringUtils.equalsIgnoreCase("huawei", EsConfig.getEsProvider())) {
                // 获取配置文件路径
                URL configFile = EsConnectionPool.class.getClassLoader().getResource("esParams.properties");
                //判断路径不能为空
                if (configFile==null) {
                    throw new Exception("未在classpath下加载到esParams.properties！无法初始化与es连接!");
                }
                String configPath = configFile.getPath();
                // Keeps the folder part including the trailing slash, e.g.
                // /app/conf/esParams.properties gives /app/conf/, which is passed to the vendor
                // client.
                String classPath = configPath.substring(0, configPath.lastIndexOf("/") + 1);
                HwRestClient hwRestClient = new HwRestClient(classPath);
                this.restClientBuilder = hwRestClient.getRestClientBuilder();
            } else {
                List<String> addressList = EsConfig.getEsUrl();

                if(addressList == null || addressList.size() == 0){
                    throw new RuntimeException("msgframe.properties中的msg.es.url is empty.");
                }

                List<HttpHost> esAddressList = new ArrayList<HttpHost>();
                for( String address:  addressList ){
                    // Each entry must be host:port, e.g. "es-node:9200" gives host es-node and
                    // port 9200. An entry without a colon fails on ipPortArr[1], a non-numeric
                    // port fails parseInt, and an unresolvable host fails getByName. Each failure
                    // lands in the catch below as an init failure.
                    String[] ipPortArr = StringUtils.split(address,":");
                    String ip = ipPortArr[0];
                    String port = ipPortArr[1];
                    esAddressList.add( new HttpHost(InetAddress.getByName(ip),Integer.parseInt(port)) );
                }
                this.restClientBuilder = RestClient.builder(esAddressList.toArray(new HttpHost[0]));
            }

            // Activation and passivation do nothing and validation always returns true, so
            // borrowed clients are not checked; destroyObject closes a client when the pool evicts
            // or discards it.
            PooledObjectFactory<RestHighLevelClient> factory = new PooledObjectFactory<RestHighLevelClient>() {

                public void activateObject(PooledObject<RestHighLevelClient> pooledObject)
                        throws Exception {
                }

                public void destroyObject(PooledObject<RestHighLevelClient> pooledObject) throws Exception {
                    pooledObject.getObject().close();
                }

                public PooledObject<RestHighLevelClient> makeObject() throws Exception {
                    // Each new client is built from the builder captured when the constructor ran.
                    return new DefaultPooledObject<RestHighLevelClient>(new RestHighLevelClient(EsConnectionPool.this.restClientBuilder));
                }

                public void passivateObject(PooledObject<RestHighLevelClient> pooledObject)
                        throws Exception {
                }

                public boolean validateObject(PooledObject<RestHighLevelClient> pooledObject) {
                    return true;
                }

            };

            esPool = new GenericObjectPool<RestHighLevelClient>(factory, poolConfig);

        } catch (Exception e) {
            initError = e;
            logger.error("elasticsearch init fail.", e);
        }

    }

    /**
     * Blocks while all 10 clients are borrowed, because the pool's default is to block when
     * exhausted. Any pool failure, or the setup failure that left no pool, is rethrown unchecked.
     */
    public RestHighLevelClient getEsConnection() {

        RestHighLevelClient client = null;

        try {
            if (esPool == null) {
                throw initError;
            }

            client = esPool.borrowObject();

        } catch (Exception e) {
            throw new RuntimeException("can not get es connection", e);
        }

        return client;

    }

    /**
     * The client must be one borrowed from this pool; commons-pool rejects objects it did not hand
     * out.
     */
    public void returnEsConnection(RestHighLevelClient client) {
        esPool.returnObject(client);
    }

    /**
     * Builds a new pool from the current configuration in place of the one getInstance returns,
     * and closes the old one.
     */
    public void reInit() {
        EsConnectionPool old = POOL;
        POOL = new EsConnectionPool();
        // Skipped when the old instance's setup failed and left no pool.
        if (old.esPool != null) {
            old.esPool.close();
        }
    }
}
