/*
 * Calls IDelegateFactory directly with TestApp objects and checks which delegate bean records
 * them. The delegate beans collect what they receive in their received lists, and each test reads
 * those lists after its calls. The factory looks past a MessageHolder to its payload, falls back
 * to the holder's own delegate, and keeps error calls apart from regular ones.
 */
package com.mellano.msb.asyncmessaging;

import com.mellano.msb.asyncmessaging.delegate.ErrorDelegate;
import com.mellano.msb.asyncmessaging.delegate.IDelegateFactory;
import com.mellano.msb.asyncmessaging.message.MessageHolder;
import com.mellano.msb.asyncmessaging.testapp.TestApp;
import com.mellano.msb.asyncmessaging.testapp.TestApp.HolderDelegate;
import com.mellano.msb.asyncmessaging.testapp.TestApp.ModelDelegate;
import com.mellano.msb.asyncmessaging.testapp.TestApp.NoteDelegate;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderChanged;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderModel;
import com.mellano.msb.asyncmessaging.testapp.TestApp.OrderNote;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * M2: how DelegateFactory picks the delegate and which failures reach the caller.
 */
@SpringBootTest(classes = TestApp.class)
class DelegateRoutingTest {

	@Autowired IDelegateFactory delegates;
	@Autowired ModelDelegate modelDelegate;
	@Autowired HolderDelegate holderDelegate;
	@Autowired NoteDelegate noteDelegate;
	@Autowired @ErrorDelegate NoteDelegate noteErrorDelegate;

	/**
	 * The tests below choose the outcome through the change text alone.
	 */
	static OrderChanged changed(String change) {
		OrderChanged changed = new OrderChanged();
		changed.change = change;
		return changed;
	}

	@Test
	void routesByPayloadType() {
		// OrderModel has no delegate of its own: its superclass's interface has
		OrderModel model = new OrderModel();
		// The holder is unwrapped, so the model delegate records the model and not the holder.
		delegates.delegate(new MessageHolder(null, model));
		assertThat(modelDelegate.received).containsExactly(model);

		// no delegate for the payload: the holder's delegate gets the holder
		MessageHolder text = new MessageHolder(null, "text");
		delegates.delegate(text);
		assertThat(holderDelegate.received).containsExactly(text);

		// OrderNote has a regular and an @ErrorDelegate delegate: each call reaches its own
		OrderNote note = new OrderNote(), failed = new OrderNote();
		delegates.delegate(note);
		delegates.delegateError(failed);
		assertThat(noteDelegate.received).containsExactly(note);
		assertThat(noteErrorDelegate.received).containsExactly(failed);
	}

	@Test
	void awareExceptionsAreSwallowed() {
		assertThatCode(() -> delegates.delegate(changed("aware"))).doesNotThrowAnyException();
		// Wrapped in a holder, the payload still goes to its delegate, and the outcome is the same
		// as unwrapped.
		assertThatCode(() -> delegates.delegate(new MessageHolder(null, changed("nested")))).doesNotThrowAnyException();
		// Only this case reaches the caller, carrying the message it was raised with.
		assertThatThrownBy(() -> delegates.delegate(changed("failed"))).hasMessage("failed");
	}
}
