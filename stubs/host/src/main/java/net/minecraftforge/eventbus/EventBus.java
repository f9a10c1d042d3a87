// Stand-in for Forge's net.minecraftforge.eventbus.EventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private Listener[] sorted;
    private long nextOrder;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public synchronized void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) {
                continue;
            }
            if (Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            Consumer<Event> call = e -> invoke(m, receiver, e);
            add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], call));
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        if (listeners.removeIf(l -> l.owner == target)) {
            sorted = null;
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
            Consumer<T> consumer) {
        // The class of a lambda exposes no Consumer type argument, so declaredType gives null. The
        // listener is then matched by calling it with each new event class once and caching the
        // outcome in takes. Forge's bus throws instead when it cannot resolve a consumer's event
        // type.
        add(new Listener(consumer, priority, receiveCanceled, declaredType(consumer), (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled,
            Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(consumer, priority, receiveCanceled, eventType, (Consumer<Event>) consumer));
    }

    @Override
    public boolean post(Event event) {
        Listener[] order;
        synchronized (this) {
            if (sorted == null) {
                List<Listener> copy = new ArrayList<>(listeners);
                copy.sort(Comparator.comparing((Listener l) -> l.priority).thenComparingLong(l -> l.order));
                sorted = copy.toArray(new Listener[0]);
            }
            order = sorted;
        }
        for (Listener l : order) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            l.deliver(event);
        }
        return event.isCanceled();
    }

    private void add(Listener l) {
        l.order = nextOrder++;
        listeners.add(l);
        sorted = null;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType pt && pt.getRawType() == Consumer.class
                        && pt.getActualTypeArguments()[0] instanceof Class<?> arg && Event.class.isAssignableFrom(arg)) {
                    return arg;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Consumer<Event> call;
        final Map<Class<?>, Boolean> takes = new ConcurrentHashMap<>();
        long order;

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.call = call;
        }

        void deliver(Event event) {
            if (type != null) {
                if (type.isInstance(event)) {
                    call.accept(event);
                }
                return;
            }
            Boolean known = takes.get(event.getClass());
            if (Boolean.FALSE.equals(known)) {
                return;
            }
            if (Boolean.TRUE.equals(known)) {
                call.accept(event);
                return;
            }
            tryDeliver(event);
        }

        private void tryDeliver(Event event) {
            try {
                call.accept(event);
            } catch (ClassCastException ex) {
                StackTraceElement[] st = ex.getStackTrace();
                boolean glueCast = st.length > 0 && st[0].getClassName().equals(Listener.class.getName())
                        && st[0].getMethodName().equals("tryDeliver");
                if (!glueCast) {
                    takes.put(event.getClass(), Boolean.TRUE);
                    throw ex;
                }
                takes.put(event.getClass(), Boolean.FALSE);
                return;
            }
            takes.put(event.getClass(), Boolean.TRUE);
        }
    }
}
