effect give @a speed 30 1
effect give Alex instant_health
effect clear Steve speed
