package com.calnono.ademma.common.config;

import com.calnono.ademma.common.utils.cache.CacheUtils;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Pulls the beans of the sync_internal_caller package into the context, and provides the key
 * generator that its cached lookups name.
 */
@Configuration
@ComponentScan("com.calnono.ademma.sync_internal_caller")
public class SyncInternalCallerConfig {

    @Bean("KeyGeneratorHashMap")
    public KeyGenerator keyGeneratorHashMap() {
        return CacheUtils::keyGeneratorHashMap;
    }
}
