/*
 * Wires the core asynchronous messaging components as Spring beans. These include the delegate
 * factory, bean mapping utility, publisher, Kafka header mapper, message converters, TMF message
 * helpers, resource change notification and data consistency notification. Beans without a Scope
 * annotation are singletons. The resource and TMF message beans are prototypes, so each lookup
 * returns a fresh instance, and messageInfo lives in a "thread" scope that threadScopeConfigurer
 * registers. Notify strategies are reached through a ServiceLocatorFactoryBean over
 * INotifyStrategyFactory, which can resolve beans by name, so the bean names insert, update and
 * delete are part of how a strategy is found.
 */
package com.mellano.msb.asyncmessaging.config;

import com.mellano.msb.async.interfaces.dataconsistency.INotifyResourceChangesService;
import com.mellano.msb.async.interfaces.idempotency.IMessageInfo;
import com.mellano.msb.asyncmessaging.dataconsistency.ApplicationDataConsistencyNotifier;
import com.mellano.msb.asyncmessaging.dataconsistency.NotifyCreateStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.NotifyDeleteStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.NotifyResourceChangesService;
import com.mellano.msb.asyncmessaging.dataconsistency.NotifyUpdateStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.IApplicationDataConsistencyNotifier;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyCreateStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyDeleteStrategy;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyStrategyFactory;
import com.mellano.msb.asyncmessaging.dataconsistency.interfaces.INotifyUpdateStrategy;
import com.mellano.msb.asyncmessaging.delegate.DelegateFactory;
import com.mellano.msb.asyncmessaging.delegate.IDelegateFactory;
import com.mellano.msb.asyncmessaging.generics.utils.implementation.BaseBeanMappingUtility;
import com.mellano.msb.asyncmessaging.generics.utils.interfaces.IBaseBeanMappingUtility;
import com.mellano.msb.asyncmessaging.idempotency.MessageInfo;
import com.mellano.msb.asyncmessaging.message.IEventIdGenerator;
import com.mellano.msb.asyncmessaging.message.builder.GenericMessageBuilder;
import com.mellano.msb.asyncmessaging.message.builder.intf.IGenericMessageBuilder;
import com.mellano.msb.asyncmessaging.message.convert.JsonCustomMessageConverter;
import com.mellano.msb.asyncmessaging.message.convert.MS360MessageConvertor;
import com.mellano.msb.asyncmessaging.message.resource.ResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.ResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.ResourceUpdateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceCreateMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceDeleteMessage;
import com.mellano.msb.asyncmessaging.message.resource.intf.IResourceUpdateMessage;
import com.mellano.msb.asyncmessaging.publish.IPublisher;
import com.mellano.msb.asyncmessaging.publish.Publisher;
import com.mellano.msb.asyncmessaging.tmf.message.convert.JsonTmfMessageConverter;
import com.mellano.msb.asyncmessaging.tmf.message.convert.TmfMessagesConfig;
import com.mellano.msb.asyncmessaging.tmf.message.impl.MessageHash;
import com.mellano.msb.asyncmessaging.tmf.message.impl.TMFMessageBuilder;
import com.mellano.msb.asyncmessaging.tmf.message.impl.TMFResourceMessageUtil;
import com.mellano.msb.asyncmessaging.tmf.message.impl.TmfMessage;
import com.mellano.msb.asyncmessaging.tmf.message.intf.IMessageHash;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFMessageBuilder;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITMFResourceMessageUtil;
import com.mellano.msb.asyncmessaging.tmf.message.intf.ITmfMessage;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.config.CustomScopeConfigurer;
import org.springframework.beans.factory.config.ServiceLocatorFactoryBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.stream.binder.kafka.BinderHeaderMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.messaging.converter.MessageConverter;

/**
 * Registered under the explicit bean name msbAsyncMessagingConfig instead of the name derived from
 * the class.
 */
@Configuration("msbAsyncMessagingConfig")
public class MsbAsyncMessagingConfig {

	@Bean
	public IDelegateFactory delegateFactory() {
		return new DelegateFactory();
	}

	@Bean
	public IBaseBeanMappingUtility baseBeanMappingUtility() {
		return new BaseBeanMappingUtility();
	}

	@Bean
	public IPublisher publisher() {
		return new Publisher();
	}

	/**
	 * Kafka binder header mapper, which converts between Spring message headers and Kafka record
	 * headers.
	 */
	@Bean
	public BinderHeaderMapper headerMapper() {
		return new BinderHeaderMapper();
	}

	@Bean
	public JsonCustomMessageConverter msfMessageConverter() {
		return new JsonCustomMessageConverter();
	}

	@Bean
	public JsonTmfMessageConverter tmfMessageConverter() {
		return new JsonTmfMessageConverter();
	}

	/**
	 * Declared with Spring's MessageConverter return type, so injection points that ask for that
	 * interface can receive it.
	 */
	@Bean
	public MessageConverter genericMessageConverter() {
		return new MS360MessageConvertor();
	}

	/**
	 * Package-private bean methods still register normally, because Spring invokes them on the
	 * configuration class itself.
	 */
	@Bean
	ITMFResourceMessageUtil tmfResourceMessageUtil() {
		return new TMFResourceMessageUtil();
	}

	@Bean
	public IMessageHash messageHash() {
		return new MessageHash();
	}

	/**
	 * Prototype scope creates a new instance on every lookup; a singleton that injects this bean
	 * keeps the single instance it received at injection time.
	 */
	@Bean
	@Scope("prototype")
	public IResourceUpdateMessage resourceUpdateMessage() {
		return new ResourceUpdateMessage();
	}

	@Bean
	@Scope("prototype")
	public IResourceDeleteMessage resourceDeleteMessage() {
		return new ResourceDeleteMessage();
	}

	/**
	 * Registered under the name resourcePatchMessage while typed as IResourceCreateMessage;
	 * lookups by name must use resourcePatchMessage.
	 */
	@Bean
	@Scope("prototype")
	public IResourceCreateMessage resourcePatchMessage() {
		return new ResourceCreateMessage();
	}

	@Bean
	@Scope("prototype")
	public ITmfMessage tmfMessage() {
		return new TmfMessage();
	}

	@Bean
	IGenericMessageBuilder genericMessageBuilder() {
		return new GenericMessageBuilder();
	}

	@Bean
	TmfMessagesConfig tmfEventTypeToClassMapConfig() {
		return new TmfMessagesConfig();
	}

	@Bean
	ITMFMessageBuilder tmfMessageBuilder() {
		return new TMFMessageBuilder();
	}

	@Bean
	public INotifyResourceChangesService notifyResourceChangesService() {
		return new NotifyResourceChangesService();
	}

	@Bean
	IApplicationDataConsistencyNotifier applicationDataConsistencyNotifier() {
		return new ApplicationDataConsistencyNotifier();
	}

	/**
	 * ServiceLocatorFactoryBean builds a proxy implementing INotifyStrategyFactory. A proxy method
	 * that takes a String argument looks up the bean with that name; a method without one looks up
	 * the bean by its return type.
	 */
	@Bean
	public FactoryBean<Object> notifyStrategyLocatorFactoryBean() {
		ServiceLocatorFactoryBean factoryBean = new ServiceLocatorFactoryBean();
		factoryBean.setServiceLocatorInterface(INotifyStrategyFactory.class);

		return factoryBean;
	}

	/**
	 * The bean names insert, update and delete are what a name-based locator lookup matches, so
	 * renaming them changes which strategy a given key reaches.
	 */
	@Bean(name = "insert")
	public INotifyCreateStrategy notifyCreateStrategy() {
		return new NotifyCreateStrategy();
	}

	@Bean(name = "update")
	public INotifyUpdateStrategy notifyUpdateStrategy() {
		return new NotifyUpdateStrategy();
	}

	@Bean(name = "delete")
	public INotifyDeleteStrategy notifyDeleteStrategy() {
		return new NotifyDeleteStrategy();
	}

	/**
	 * Each thread gets its own MessageInfo from the "thread" scope; SimpleThreadScope runs no
	 * destruction callbacks, so the instance stays bound to the thread rather than being cleaned
	 * up.
	 */
	@Bean
	@Scope(scopeName = "thread")
	public IMessageInfo messageInfo() {
		return new MessageInfo();
	}

	/**
	 * Declared static so it can be created before the configuration class is instantiated.
	 * CustomScopeConfigurer is a BeanFactoryPostProcessor and must register the "thread" scope
	 * before any thread-scoped bean such as messageInfo is created.
	 */
	@Bean
	public static CustomScopeConfigurer threadScopeConfigurer() {
		CustomScopeConfigurer configurer = new CustomScopeConfigurer();
		configurer.addScope("thread", new SimpleThreadScope());
		return configurer;
	}

	/**
	 * Skipped whenever another IEventIdGenerator bean exists; the empty anonymous class relies
	 * entirely on the interface's default methods.
	 */
	@Bean
	@ConditionalOnMissingBean
	IEventIdGenerator eventIdGenerator() {
		return new IEventIdGenerator() {
		};
	}

}
