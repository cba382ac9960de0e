/*
 * Signs each outgoing request with the given signer and credentials. It copies the method, target
 * host, path, query parameters, headers and body into an AWS request, signs that, then sets the
 * resulting headers on the HTTP request.
 */
package com.amazonaws.http;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.Signer;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;

/**
 * Stand-in for the AWS request-signing interceptor that ESApi adds to its HTTP clients, written
 * from that caller: it signs each outgoing request (method, host, path, query parameters, headers
 * and body) with the given signer and puts the headers that the signer produced on the request.
 */
public class AWSRequestSigningApacheInterceptor implements HttpRequestInterceptor {

    private final String service;
    private final Signer signer;
    private final AWSCredentialsProvider credentialsProvider;

    public AWSRequestSigningApacheInterceptor(String service, Signer signer, AWSCredentialsProvider credentialsProvider) {
        this.service = service;
        this.signer = signer;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws IOException {
        URIBuilder uri;
        try {
            uri = new URIBuilder(request.getRequestLine().getUri());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }

        DefaultRequest<?> signable = new DefaultRequest<>(service);
        HttpHost host = (HttpHost) context.getAttribute(HttpCoreContext.HTTP_TARGET_HOST);
        signable.setEndpoint(URI.create(host.toURI()));
        signable.setHttpMethod(HttpMethodName.fromValue(request.getRequestLine().getMethod()));
        signable.setResourcePath(uri.getPath());
        for (NameValuePair param : uri.getQueryParams()) {
            signable.addParameter(param.getName(), param.getValue());
        }
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : request.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        signable.setHeaders(headers);
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            signable.setContent(((HttpEntityEnclosingRequest) request).getEntity().getContent());
        }

        signer.sign(signable, credentialsProvider.getCredentials());
        for (Map.Entry<String, String> header : signable.getHeaders().entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
    }
}
