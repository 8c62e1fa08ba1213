package com.calnono.ademma.example;

import com.calnono.ademma.common.handler.GenericRestControllerHandler;

import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class ExampleControllerAdvice extends GenericRestControllerHandler {
}
