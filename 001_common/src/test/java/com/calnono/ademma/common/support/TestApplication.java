package com.calnono.ademma.common.support;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A service as the library expects it: it scans com.calnono.ademma.common.
 */
@SpringBootApplication(scanBasePackages = "com.calnono.ademma.common")
public class TestApplication {
}
