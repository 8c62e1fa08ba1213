/*
 * Makes Spring scan the msfinder_properties_impl package so the components found there join the
 * application context.
 */
package com.calnono.ademma.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("com.calnono.ademma.msfinder_properties_impl")
public class InternalMsFinderConfig {

}
