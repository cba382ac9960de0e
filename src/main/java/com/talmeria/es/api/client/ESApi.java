/*
 * Builds and holds the Elasticsearch REST clients that subclasses use, plus JSON helpers for
 * documents. The constructor stores the properties and runs init. init picks one of three
 * connection setups from the properties: no user name gives plain clients over every configured
 * host; a user name with a matching server name adds basic-auth credentials; any other user name
 * signs each request with AWS Signature Version 4 against the first host only. The constructor
 * keeps the result in bInit, which hasInit exposes. toJson and fromJsonStr log conversion errors
 * and return an empty string or null instead of throwing.
 */
package com.talmeria.es.api.client;

import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.http.AWSRequestSigningApacheInterceptor;
import com.google.common.collect.Lists;
import com.talmeria.es.api.model.client.ESProperties;
import com.talmeria.es.api.model.service.base.IDocument;
import com.talmeria.es.api.tools.JacksonUtils;

import common.config.tools.config.ConfigTools3;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * elasticsearch client factory<br>
 */
public class ESApi {

    private static final Logger logger = LoggerFactory.getLogger(ESIndexApi.class);
    /**
     * Low-level client, assigned by init in every branch alongside client.
     */
    protected RestClient lowClient = null;
    protected RestHighLevelClient client = null;
    /**
     * Holds the result of init as stored by the constructor; init itself only reads this flag and
     * never writes it.
     */
    protected boolean bInit = false;

    protected ESProperties properties = null;

    public ESApi(ESProperties properties) {
        this.properties = properties;
        bInit = this.init();
    }

    /**
     * Returns early without rebuilding only when bInit is already true and client exists. During
     * construction bInit is still false, so the first call always builds the clients.
     */
    public boolean init() {
        // 已经初始化完成 直接返回初始化结果
        if (bInit == true && client != null)
            return bInit;

        logger.info("[ES-API]Connect[{}://{}:{}]", properties.getProtocol(),
                properties.getHost(), properties.getPort());
        List<HttpHost> hosts = Lists.newArrayList();
        properties.getHost().forEach(e -> {
            hosts.add(new HttpHost(e, properties.getPort(), properties.getProtocol()));
        });
        HttpHost[] hostArray = hosts.toArray(new HttpHost[0]);

        RestClientBuilder restClientBuilder = null;
        // A non-empty user name selects one of the authenticated setups; a null or empty one falls
        // through to the unauthenticated branch at the bottom.
        if (StringUtils.isNotEmpty(properties.getUserName())) {
            final CredentialsProvider credentialsProvider =
                    new BasicCredentialsProvider();
            credentialsProvider.setCredentials(AuthScope.ANY,
                    new UsernamePasswordCredentials(properties.getUserName(), properties.getPassword()));

            // aliyun es
            if(StringUtils.isNotEmpty(properties.getServerName()) && properties.getServerName().equalsIgnoreCase("aliyun")) {
                // 集群
                restClientBuilder = RestClient.builder(hostArray)
                        .setHttpClientConfigCallback(new RestClientBuilder.HttpClientConfigCallback() {
                            public HttpAsyncClientBuilder customizeHttpClient(
                                    HttpAsyncClientBuilder httpClientBuilder) {
                                return httpClientBuilder
                                        .setDefaultCredentialsProvider(credentialsProvider);
                            }
                        });

                // The high-level client builds its own low-level client from the same builder, so
                // lowClient and client hold separate connections with identical settings.
                lowClient = restClientBuilder.build();
                client = new RestHighLevelClient(restClientBuilder);
            }
            else {
                restClientBuilder = RestClient.builder(hostArray)
                        .setMaxRetryTimeoutMillis(300000)
                        .setHttpClientConfigCallback(new RestClientBuilder.HttpClientConfigCallback() {
                            public HttpAsyncClientBuilder customizeHttpClient(
                                    HttpAsyncClientBuilder httpClientBuilder) {
                                return httpClientBuilder
                                        .setDefaultCredentialsProvider(credentialsProvider);
                            }
                        });

                //
                // 当es有访问控制权限时，使用aws驱动形式做访问控制
                //
                AWS4Signer signer = new AWS4Signer();
                // Service and region for the signer come from ConfigTools3 keys, falling back to
                // "es" and the region literal when the keys are unset.
                String serviceName = ConfigTools3.getString("mfc.es.cluster.server.AWS4SignerServiceName", "es");
                String region =  ConfigTools3.getString("mfc.es.cluster.server.AWS4SignerRegionName", "cn-northwest-1");
                signer.setServiceName(serviceName);
                signer.setRegionName(region);
                // In this branch the configured user name and password act as the AWS access key
                // and secret key, not as HTTP basic credentials.
                BasicAWSCredentials awsCreds = new BasicAWSCredentials(properties.getUserName(), properties.getPassword());
                AWSCredentialsProvider awsCredentialsProvider = new AWSStaticCredentialsProvider(awsCreds);
                // The interceptor is given the literal "es" as its service name, and the signer
                // carries the configured service and region.
                HttpRequestInterceptor interceptor = new AWSRequestSigningApacheInterceptor("es", signer, awsCredentialsProvider);
                // Only the first configured host is used here, so the host list must hold at least
                // one entry. lowClient and client each get their own builder, and both share the
                // same signing interceptor.
                lowClient = RestClient.builder(new HttpHost(properties.getHost().get(0), properties.getPort(), properties.getProtocol()))
                        .setHttpClientConfigCallback(hacb -> hacb.addInterceptorLast(interceptor))
                        .build();

                client = new RestHighLevelClient(
                        RestClient.builder(new HttpHost(properties.getHost().get(0), properties.getPort(), properties.getProtocol()))
                        .setHttpClientConfigCallback(hacb -> hacb.addInterceptorLast(interceptor)));
            }
        } else {
            // Without a user name, no credentials or request signing are added.
            restClientBuilder = RestClient.builder(hostArray);
            lowClient = restClientBuilder.build();
            client = new RestHighLevelClient(restClientBuilder);
        }

        // Every branch above assigns a new client, so this returns true unless an exception
        // escaped earlier.
        if (null != client) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasInit() {
        return bInit;
    }

    /**
     * Returns an empty string on failure, and the indexing methods skip any document whose JSON is
     * empty.
     */
    public String toJson(IDocument doc) {
        try {
            return JacksonUtils.toJson(doc);
        } catch (Exception e) {
            logger.info("[ES-API]To json failed. doc:[{}] ex:[{}]", doc, e);
        }

        return "";
    }

    /**
     * Returns null when parsing fails; the exception is logged only at info level.
     */
    public <T> T fromJsonStr(String jsonStr, Class<T> clazz) {
        try {
            return JacksonUtils.toObj(jsonStr, clazz);
        } catch (Exception e) {
            logger.info("[ES-API]From json failed. doc:[{}] ex:[{}]", jsonStr, e);
        }

        return null;
    }
}
