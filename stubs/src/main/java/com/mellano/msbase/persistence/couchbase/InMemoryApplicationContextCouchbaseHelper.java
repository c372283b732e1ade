/*
 * Stand-in for Couchbase (a server) and the msbase helper over it: documents are kept in memory as
 * JSON, under their key string, with a per entity type time to live.
 */
package com.mellano.msbase.persistence.couchbase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellano.msbase.persistence.couchbase.repository.dto.IBaseCouchbaseDTO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryApplicationContextCouchbaseHelper implements IApplicationContextCouchbaseHelper {
    private final ObjectMapper mapper = new ObjectMapper().findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Map<String, Document> documents = new ConcurrentHashMap<>();
    private final Map<String, Integer> ttlByEntityType = new ConcurrentHashMap<>();

    private static class Document {
        final String json;
        final long expiresAt;

        Document(String json, long expiresAt) {
            this.json = json;
            this.expiresAt = expiresAt;
        }
    }

    @Override
    public <T extends IBaseCouchbaseDTO> T get(String key, Class<T> type) {
        Document document = documents.get(key);
        if (document == null || document.expiresAt < System.currentTimeMillis()) {
            documents.remove(key);
            return null;
        }
        try {
            return mapper.readValue(document.json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void insert(IBaseCouchbaseDTO dto) {
        if (get(dto.getKey().getKeyString(), dto.getClass()) != null) {
            throw new IllegalStateException("Document exists: " + dto.getKey().getKeyString());
        }
        upsert(dto);
    }

    @Override
    public void upsert(IBaseCouchbaseDTO dto) {
        int ttl = ttlByEntityType.getOrDefault(dto.getKey().getEntityType(), 0);
        long expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : Long.MAX_VALUE;
        try {
            documents.put(dto.getKey().getKeyString(), new Document(mapper.writeValueAsString(dto), expiresAt));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void delete(IBaseCouchbaseDTO dto) {
        documents.remove(dto.getKey().getKeyString());
    }

    @Override
    public void setTtl(String entityType, int seconds) {
        ttlByEntityType.put(entityType, seconds);
    }
}
