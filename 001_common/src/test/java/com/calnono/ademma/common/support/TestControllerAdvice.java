/*
 * Registers the library's generic handler as controller advice for the test application.
 */
package com.calnono.ademma.common.support;

import com.calnono.ademma.common.handler.GenericRestControllerHandler;

import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class TestControllerAdvice extends GenericRestControllerHandler {
}
