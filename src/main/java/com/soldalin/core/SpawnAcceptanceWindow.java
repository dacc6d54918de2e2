/*
 * Turns a priority ratio into a deterministic accept pattern instead of a dice roll. Each entity
 * id has a shared counter, and a fixed number of every 100 counted attempts are accepted. Counters
 * are static and last until reset is called.
 */
package com.soldalin.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SpawnAcceptanceWindow {
    // 追踪每个实体的生成尝试次数
    private static final ConcurrentHashMap<String, AtomicLong> entityCounters = new ConcurrentHashMap<>();
    
    // 窗口大小 - 控制接受比例的精度
    private static final int WINDOW_SIZE = 100;
    
    /**
     * 判断某个实体在当前这次生成尝试中是否应该被接受
     * @param entityId 实体 ID
     * @param priority 该实体的优先级倍率（如 0.5）
     * @param maxPriority 群组内最高优先级（用于归一化）
     * @return true 表示接受，false 表示拒绝
     */
    public static boolean shouldAccept(String entityId, float priority, float maxPriority) {
        // 如果优先级为 0，永远拒绝
        if (priority <= 0) {
            return false;
        }
        
        // 如果最大优先级无效，使用 1.0 作为基准
        if (maxPriority <= 0) {
            maxPriority = 1.0f;
        }
        
        // 如果当前优先级等于最大优先级，永远接受（100%）
        if (priority >= maxPriority) {
            return true;
        }
        
        // 对于低优先级实体，使用计数窗口确保精确的概率
        AtomicLong counter = entityCounters.computeIfAbsent(entityId, k -> new AtomicLong(0));
        
        long currentCount = counter.incrementAndGet();
        
        // 计算这个实体应该被接受的次数（在窗口内）
        int acceptanceThreshold = (int)((priority / maxPriority) * WINDOW_SIZE);
        
        // 确保至少有 1 个接受点
        if (acceptanceThreshold < 1) {
            acceptanceThreshold = 1;
        }
        
        // 判断当前这次是否在接受窗口内
        int positionInWindow = (int)(currentCount % WINDOW_SIZE);
        return positionInWindow < acceptanceThreshold;
    }
    
    /**
     * 重置所有计数器
     */
    public static void reset() {
        entityCounters.clear();
    }
}
