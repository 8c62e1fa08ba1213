/*
 * Wraps HTTP clients in Spring RestTemplate beans for internal calls, in a plain and an SSL
 * variant. The plain variant sends requests through the injected internalHttpClient, so it
 * inherits that client's pool, timeouts and keep-alive rule. The SSL variant builds its own client
 * and pool instead. Each template gets its own new error handler, which only logs 4xx responses,
 * and a new request interceptor.
 */
package com.calnono.ademma.sync_internal_caller.config.httpclient;

import com.calnono.ademma.sync_internal_caller.handler.httpclient.SyncInternalCallerClientErrorHandler;
import com.calnono.ademma.sync_internal_caller.handler.httpclient.SyncInternalCallerClientHttpRequestInterceptor;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateInternalCallerConfig {

	private static final Logger log = LoggerFactory.getLogger(RestTemplateInternalCallerConfig.class);

	/**
	 * The shared client from the Apache configuration, chosen by its qualifier; the plain factory
	 * reuses it for every request.
	 */
	private final CloseableHttpClient internalHttpClient;

	public RestTemplateInternalCallerConfig(
			@Autowired
			@Qualifier("internalHttpClient")
			CloseableHttpClient internalHttpClient) {
		this.internalHttpClient = internalHttpClient;
	}

	@Bean
	@Qualifier("internalClientHttpRequestFactory")
	public HttpComponentsClientHttpRequestFactory internalClientHttpRequestFactory() {
		HttpComponentsClientHttpRequestFactory internalClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
		internalClientHttpRequestFactory.setHttpClient(internalHttpClient);

		return internalClientHttpRequestFactory;
	}

	@Bean
	@Qualifier("internalClientHttpRequestFactorySSL")
	public HttpComponentsClientHttpRequestFactory internalClientHttpRequestFactorySSL() {
		HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = null;
		try {
			// Trust material comes from the JVM defaults. The pool built here uses the library's
			// default limits and none of the configured timeouts or the keep-alive strategy.
			SSLContext sslContext = SSLContexts.createSystemDefault();
			SSLConnectionSocketFactory socketFactory = new SSLConnectionSocketFactory(sslContext);

			HttpClientConnectionManager cm = PoolingHttpClientConnectionManagerBuilder.create()
					.setSSLSocketFactory(socketFactory)
					.build();

			HttpClient httpClientSSL = HttpClients.custom()
					.setConnectionManager(cm)
					.build();
			clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
			clientHttpRequestFactory.setHttpClient(httpClientSSL);
		} catch (Exception e) {
			log.error("Error during HTTPS connection creation {}. ", e.toString(), e);
		}
		// Any failure above is only logged, and the method then returns null instead of a factory.
		return clientHttpRequestFactory;
	}

	@Bean
	@Qualifier("internalRestTemplate")
	public RestTemplate internalRestTemplate(
			@Autowired
			RestTemplateBuilder restTemplateBuilder) {

		// The builder takes a supplier, so the factory comes from calling
		// internalClientHttpRequestFactory when the template is built.
		return restTemplateBuilder
				.requestFactory(this::internalClientHttpRequestFactory)
				.errorHandler(new SyncInternalCallerClientErrorHandler())
				.interceptors(new SyncInternalCallerClientHttpRequestInterceptor())
				.build();
	}

	@Bean
	@Qualifier("internalRestTemplateSSL")
	public RestTemplate internalRestTemplateSSL(
			@Autowired
			RestTemplateBuilder restTemplateBuilder) {

		// The setup matches internalRestTemplate except for the request factory, so both variants
		// treat error responses the same way.
		return restTemplateBuilder
				.requestFactory(this::internalClientHttpRequestFactorySSL)
				.errorHandler(new SyncInternalCallerClientErrorHandler())
				.interceptors(new SyncInternalCallerClientHttpRequestInterceptor())
				.build();
	}
}
