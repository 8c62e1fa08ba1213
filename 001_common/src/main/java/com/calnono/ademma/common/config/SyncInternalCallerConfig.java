package com.calnono.ademma.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Only pulls the beans of the sync_internal_caller package into the context.
 */
@Configuration
@ComponentScan("com.calnono.ademma.sync_internal_caller")
public class SyncInternalCallerConfig {

}
