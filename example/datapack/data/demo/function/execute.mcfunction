scoreboard players set Alex points 7
scoreboard players set Steve points 3
scoreboard players operation Alex points -= Steve points
execute as @a if score @s points matches 4.. run tag @s add high
execute as @e[tag=high] run scoreboard players add #high points 1
execute positioned 3 0 3 as @e[distance=..1] store result score @s points run scoreboard players get Steve points
execute store success score #cows points if entity @e[type=cow] run scoreboard players get Alex points
execute as @e if predicate demo:player run scoreboard players add #players points 1
execute as @e[type=zombie] on vehicle if entity @s[type=pig] run scoreboard players set #rider points 1
execute as @a[team=blue] run scoreboard players add #blue points 1
kill @e[type=pig]
execute unless entity @e[type=pig] run scoreboard players set #pig_gone points 1
return run scoreboard players get Alex points
