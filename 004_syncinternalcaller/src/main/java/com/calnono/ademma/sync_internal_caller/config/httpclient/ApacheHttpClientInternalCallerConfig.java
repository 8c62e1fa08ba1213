/*
 * Builds the pooled Apache HttpClient for internal calls, with pool sizes and timeouts bound from
 * the ademma.sync-internal-caller.httpclient properties through the setters below. The pooling
 * connection manager and the keep-alive strategy are both wired into the internalHttpClient bean,
 * so every request through that client shares one pool of at most maxTotalConnections connections.
 * A Runnable bean marked for fixed-delay scheduling closes expired and long-idle connections in
 * that same pool. A separate five-thread scheduler bean is also declared. All times are held as
 * int milliseconds.
 */
package com.calnono.ademma.sync_internal_caller.config.httpclient;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.ConnectionKeepAliveStrategy;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HeaderElement;
import org.apache.hc.core5.http.message.BasicHeaderElementIterator;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
@ConfigurationProperties("ademma.sync-internal-caller.httpclient")
@EnableScheduling
public class ApacheHttpClientInternalCallerConfig {

	private static final Logger log = LoggerFactory.getLogger(ApacheHttpClientInternalCallerConfig.class);

	/**
	 * Both limits default to 40, so with the defaults a single route may take the whole pool.
	 */
	private int maxRouteConnections = 40;
	private int maxTotalConnections = 40;
	/**
	 * Used only when a response carries no usable Keep-Alive timeout; 20 * 1000 ms is 20 seconds.
	 */
	private int defaultKeepAliveTime = 20 * 1000;
	private int connectionTimeout = 30 * 1000;
	private int requestTimeout = 30 * 1000;
	private int socketTimeout = 60 * 1000;

	/**
	 * Connections left unused for longer than this, 60 seconds by default, are closed by the idle
	 * monitor.
	 */
	private int idleConnectionWaitTime = 60 * 1000;

	public int getMaxRouteConnections() {
		return maxRouteConnections;
	}

	public int getMaxTotalConnections() {
		return maxTotalConnections;
	}

	public int getDefaultKeepAliveTime() {
		return defaultKeepAliveTime;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public int getRequestTimeout() {
		return requestTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public int getIdleConnectionWaitTime() {
		return idleConnectionWaitTime;
	}

	public void setMaxRouteConnections(int maxRouteConnections) {
		this.maxRouteConnections = maxRouteConnections;
	}

	public void setMaxTotalConnections(int maxTotalConnections) {
		this.maxTotalConnections = maxTotalConnections;
	}

	public void setDefaultKeepAliveTime(int defaultKeepAliveTime) {
		this.defaultKeepAliveTime = defaultKeepAliveTime;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setIdleConnectionWaitTime(int idleConnectionWaitTime) {
		this.idleConnectionWaitTime = idleConnectionWaitTime;
	}


	@Bean
	@Qualifier("internalPoolingConnectionManager")
	public PoolingHttpClientConnectionManager internalPoolingConnectionManager() {
		PoolingHttpClientConnectionManager internalPoolingConnectionManager = new PoolingHttpClientConnectionManager();
		// When the pool is full, further requests wait for a free connection, bounded by
		// requestTimeout through the connection request timeout set on the client.
		internalPoolingConnectionManager.setMaxTotal(maxTotalConnections);
		internalPoolingConnectionManager.setDefaultMaxPerRoute(maxRouteConnections);
		log.info("Configured ADeMMA Internal poolingConnectionManager, parameters: maxTotalConnections {} maxRouteConnections {}", maxTotalConnections, maxRouteConnections);
		return internalPoolingConnectionManager;
	}

	@Bean
	@Qualifier("internalConnectionKeepAliveStrategy")
	public ConnectionKeepAliveStrategy internalConnectionKeepAliveStrategy() {
		return (response, context) -> {

			Iterator<Header> it = response.headerIterator("Keep-Alive");
			BasicHeaderElementIterator elementIterator = new BasicHeaderElementIterator(it);

			// Iterate over elements in Keep-Alive header and compute
			// the correct keep alive time
			while (elementIterator.hasNext()) {
				HeaderElement element = elementIterator.next();
				String param = element.getName();
				String value = element.getValue();
				// A header such as "Keep-Alive: timeout=5, max=100" splits into the elements
				// timeout=5 and max=100. The loop returns on the first element named timeout, in
				// any letter case, that has a value, giving 5 seconds here.
				if (value != null && param.equalsIgnoreCase("timeout")) {
					// A value that is not a whole number makes parseLong throw
					// NumberFormatException out of the strategy.
					return TimeValue.of(Long.parseLong(value), TimeUnit.SECONDS);
				}
			}

			// If the header does not contain keep-alive time informations then keep alive value is equal to defaultKeepAliveTime parameter
			log.info("Configured ADeMMA Internal defaultKeepAliveTime with value {} ", defaultKeepAliveTime);
			// Reached when the header is absent or has no timeout element with a value. It logs at
			// info for every such response, then keeps the connection for 20 seconds by default.
			return TimeValue.of(defaultKeepAliveTime, TimeUnit.MILLISECONDS);
		};

	}

	@Bean
	@Qualifier("internalIdleConnectionMonitor")
	public Runnable internalIdleConnectionMonitor(@Autowired @Qualifier("internalPoolingConnectionManager") final PoolingHttpClientConnectionManager pool) {
		// This monitoring method will automatically close connections that are idle for "idleConnectionWaitTime" millisecond or that are expired
		return new Runnable() {

			// fixedDelay counts 300000 ms, five minutes, from the end of one run to the start of
			// the next.
			@Scheduled(fixedDelay = 300000)
			@Override
			public void run() {
				if (pool != null) {
					pool.closeExpired();
					// With the defaults, a connection can stay idle for roughly 60 seconds plus up
					// to one five-minute delay before a run closes it.
					pool.closeIdle(TimeValue.of(idleConnectionWaitTime, TimeUnit.MILLISECONDS));
					log.debug("Internal Idle connection monitor: Closing expired and idle connections after {}", idleConnectionWaitTime);
				}
			}

		};

	}

	@Bean
	@Qualifier("internalTaskScheduler")
	public TaskScheduler internalTaskScheduler() {
		final ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
		threadPoolTaskScheduler.setThreadNamePrefix("internalIdleMonitor");
		// Threads are named with the internalIdleMonitor prefix; nothing in this class submits
		// work to this scheduler directly.
		threadPoolTaskScheduler.setPoolSize(5);

		return threadPoolTaskScheduler;
	}

	@Bean
	@Qualifier("internalHttpClient")
	public CloseableHttpClient internalHttpClient() {
		// Each timeout comes from its millisecond field. Connect covers opening the socket,
		// connection request covers leasing from the pool, and response covers waiting for data.
		final RequestConfig requestConfig = RequestConfig.custom()
				.setConnectTimeout(Timeout.ofMilliseconds(connectionTimeout))
				.setConnectionRequestTimeout(Timeout.ofMilliseconds(requestTimeout))
				.setResponseTimeout(Timeout.ofMilliseconds(socketTimeout))
				.build();
		log.info("Configured ADeMMA Internal CloseableHttpClient with parameters: connectionTimeout {} requestTimeout {} socketTimeout {} ",
				connectionTimeout, requestTimeout, socketTimeout);
		// Inside a @Configuration class, which proxies its bean methods by default, these calls
		// return the container's singletons, so the idle monitor watches the same pool this client
		// uses.
		return HttpClients.custom()
				.setDefaultRequestConfig(requestConfig)
				.setConnectionManager(internalPoolingConnectionManager())
				.setKeepAliveStrategy(internalConnectionKeepAliveStrategy())
				.build();
	}
}
