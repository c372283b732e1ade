package com.mellano.msb.asyncmessaging.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MsbDataConsistencyConfig {

}
